/*
 * Each instance serves one tapped row: the position, presenter and prefs are fixed when it is
 * built. callFavoriteApi sends the saved user id and the farm id through Retrofit's queue, and the
 * answer reaches the presenter on the main thread through ApiClient's callback executor.
 */
package com.galdero.booking.listener;

import com.galdero.booking.model.Registration;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.AppPref;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds or removes a farm from the signed-in user's favourites and hands the answer to the
 * presenter with the row's position.
 */
public class AddFavorite {
    private FavoritePresenter presenter;
    private int position;
    private AppPref appPref;

    public AddFavorite(FavoritePresenter presenter, int position, AppPref appPref) {
        this.presenter = presenter;
        this.position = position;
        this.appPref = appPref;
    }

    public void callFavoriteApi(String farmId) {
        // With no network nothing is sent and neither presenter method runs, so the caller gets no
        // answer at all.
        if (appPref.isNetworkAvailable()) {
            ApiClient.getSbAppInterface().AddRemoveFavorite(appPref.getString(appPref.USER_ID), farmId).enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    // Only code 1 is success. The null check on code comes first because comparing
                    // a null Integer to 1 would throw when unboxed.
                    if (response.isSuccessful() && response.body() != null && response.body().code != null && response.body().code == 1) {
                        presenter.success(position, response);
                    } else {
                        presenter.fail();
                        appPref.showProblemToast();
                    }
                }

                @Override
                public void onFailure(Call<Registration> call, Throwable t) {
                    presenter.fail();
                    appPref.showNetworkToast();
                }
            });
        }
    }
}
