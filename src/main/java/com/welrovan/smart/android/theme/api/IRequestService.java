/*
 * Declares the Retrofit endpoints for theme data: a fixed GET against the base address, and a GET
 * to any full address.
 */
package com.welrovan.smart.android.theme.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface IRequestService {

	public final static String BASE_URL = "https://s3-ap-southeast-1.amazonaws.com/";
	public final static String URL = "https://s3-ap-southeast-1.amazonaws.com/example-bucket/result.json";
	/**
	 * 640000 seconds is about 7.4 days.
	 */
	@Headers("Cache-Control: max-age=640000")
	@GET("")
	public Call<ResponseBody> loadThemes();
	@Headers("Cache-Control: max-age=640000")
	@GET
	public Call<ResponseBody> loadUrl(@Url String fileUrl);
}
