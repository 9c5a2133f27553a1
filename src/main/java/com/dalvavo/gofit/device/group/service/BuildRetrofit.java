/*
 * Builds a single shared Retrofit client with a fixed base URL and a Gson converter for JSON
 * bodies.
 */
package com.dalvavo.gofit.device.group.service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BuildRetrofit {

    private Retrofit retrofit;

    private BuildRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.fitness-groups.example/system/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getInstance() {
        return BuildRetrofitHolder.BUILD_RETROFIT.retrofit;
    }

    /**
     * The JVM initializes this holder class, and so runs the private constructor exactly once,
     * only when getInstance is first called.
     */
    private static class BuildRetrofitHolder {
        private static final BuildRetrofit BUILD_RETROFIT = new BuildRetrofit();
    }

}
