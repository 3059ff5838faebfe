package com.galdero.booking.listener;

import com.galdero.booking.model.Registration;

import retrofit2.Response;

/**
 * The answer of AddFavorite for the row at position. The implementer toggles is_favorite itself.
 */
public interface FavoritePresenter {
    void success(int position, Response<Registration> response);

    void fail();
}
