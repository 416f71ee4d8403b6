/*
 * Bundles the banner, releases and categories responses into one object. Each is a Retrofit
 * Response of Object, so the reader must convert the body to the right model type.
 */
package and.zealtech.ntcb.json;

import retrofit2.Response;

/**
 * The three replies the home screen waits for together.
 */
public class BannerAndReleasesAndCategories {

    public Response<Object> responseBanner;
    public Response<Object> responseReleases;
    public Response<Object> responseCategories;

    public BannerAndReleasesAndCategories(Response<Object> responseBanner, Response<Object> responseReleases, Response<Object> responseCategories) {
        this.responseBanner = responseBanner;
        this.responseReleases = responseReleases;
        this.responseCategories = responseCategories;
    }
}
