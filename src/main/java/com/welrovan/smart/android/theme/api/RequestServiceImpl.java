/*
 * Loads the theme catalogue over HTTP and turns it into the lists a listener displays. loadThemes
 * fetches the address held in preferences through a cached OkHttp client. If the reply lists
 * further pages under "next", loopNext fetches them one at a time through loadThemesNext and
 * merges their themes into the first page. The merged or single JSON is saved through ThemeUtils.
 * onResultThemes then parses it, sorts it with the comparators here and hands tab lists,
 * categories and launcher data to IThemeLoadListener. When the request fails or is rejected, the
 * saved copy is used instead, and if that is unreadable the listener gets onError with the
 * installed themes.
 */
package com.welrovan.smart.android.theme.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.welrovan.smart.android.theme.utils.AppModel;
import com.welrovan.smart.android.theme.utils.CatItem;
import com.welrovan.smart.android.theme.utils.LocalThemeManager;
import com.welrovan.smart.android.theme.utils.ThemePojo;
import com.welrovan.smart.android.theme.utils.ThemeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class RequestServiceImpl {
	

	/**
	 * Eager singleton created when the class loads; the private constructor leaves get() as the
	 * only way to reach it.
	 */
	private static RequestServiceImpl _instance = new RequestServiceImpl();

	private RequestServiceImpl() {
	}

	public static RequestServiceImpl get() {
		return _instance;
	}
	
	/**
	 * Returns true as soon as any network reports connected. On Lollipop and later, each Network
	 * is asked for its NetworkInfo, and the version check guards getAllNetworks, which the lint
	 * suppression covers. Earlier releases scan getAllNetworkInfo and then the active network, and
	 * that last check can only turn the result to true.
	 */
	@SuppressLint("NewApi")
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager conMgr = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    boolean isAvailable = false;
	    if (conMgr != null) {
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	            Network[] networks = conMgr.getAllNetworks();
	            if (networks != null) {
	                for (Network network : networks) {
	                    if (network != null) {
	                        NetworkInfo networkInfo = conMgr.getNetworkInfo(network);
	                        if (networkInfo != null && networkInfo.isConnected()) {
	                            isAvailable = true;
	                            break;
	                        }
	                    }
	                }
	            }
	        } else {
	            NetworkInfo[] netInfoArray = conMgr.getAllNetworkInfo();
	            if (netInfoArray != null) {
	                for (NetworkInfo netInfo : netInfoArray) {
	                    if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
	                        isAvailable = true;
	                        break;
	                    }
	                }
	            }
	            
	            NetworkInfo activeNetworkInfo = conMgr.getActiveNetworkInfo();
	            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
	                isAvailable = true;
	            }
	        }
	    }
	    
	    return isAvailable;
	}
	
	
	/**
	 * Reads the bundled asset testresult.json whole into a UTF-8 string, sizing the buffer from
	 * available(). Any IOException is printed and yields null.
	 */
	public String loadJSONFromAsset(Context mContext) {
		String json = null;
		try {
	        
	        InputStream is = mContext.getAssets().open("testresult.json");
	        
	        int size = is.available();
	        
	        byte[] buffer = new byte[size];
	        
	        is.read(buffer);
	        
	        is.close();
	        
	        json = new String(buffer, "UTF-8");
	        
	        
	    } catch (IOException ex) {
	        ex.printStackTrace();
	        return null;
	    }
	    return json;
	}
	
	
	/**
	 * Orders by download count ascending, then by time with larger values first, then by collation
	 * of the trimmed names, then by hash code difference. E.g. 5 against 9 downloads gives -1, so
	 * the 5-download theme sorts first.
	 */
	public static final Comparator<ThemePojo> getAllComparator(){
		// Collator.getInstance uses the default locale, so name order follows the device language.
		final Collator collator = Collator.getInstance();
		
		final Comparator<ThemePojo> comparator = new Comparator<ThemePojo>() {
			
			@Override
			public final int compare(final ThemePojo a, final ThemePojo b) {
				
				
				// check download
				int returnCode = 0;
				if(a.getDownloads() >  b.getDownloads()) {
					returnCode = 1;
				}else if(a.getDownloads() <  b.getDownloads()) {
					returnCode = -1;
				}else {
					returnCode = 0;
				}
				
				// Ties on downloads fall to time, where the larger value returns -1 and so comes
				// first.
				if(returnCode == 0) {
					
					// check by time
					if(a.getTime() < b.getTime()) {
						returnCode = 1;
					}else if(a.getTime() > b.getTime()) {
						returnCode = -1;
					}else {
						returnCode = 0;
					}
					
					
					if(returnCode == 0) {
						// check by name
						
						returnCode = collator.compare(a.getName().trim(), b.getName()
								.trim());
						
						
						// Last resort when the names collate equal: the hash code difference,
						// which is 0 only when the hash codes match.
						returnCode = (returnCode != 0) ? returnCode : a.hashCode() - b.hashCode();
					}
				
					
				}
				
				return returnCode;
			}
		};
		return comparator;
	}
	
	/**
	 * Same keys as getAllComparator in another order: time with larger values first, then
	 * ascending downloads, then collated name and hash code. For times 200 and 100, compare(200,
	 * 100) gives -1, so 200 sorts first.
	 */
	public static final Comparator<ThemePojo> getNewComparator(){
		final Collator collator = Collator.getInstance();
		
		final Comparator<ThemePojo> comparator = new Comparator<ThemePojo>() {
			
			@Override
			public final int compare(final ThemePojo a, final ThemePojo b) {
				
				
				// check time
				int returnCode = 0;
				if(a.getTime() > b.getTime()) {
					returnCode = -1;
				}else if(a.getTime() < b.getTime()) {
					returnCode = 1;
				}else {
					returnCode = 0;
				}
				
				if(returnCode == 0) {
					// check download
					if(a.getDownloads() > b.getDownloads()) {
						returnCode = 1;
					}else if(a.getDownloads() < b.getDownloads()) {
						returnCode = -1;
					}else {
						returnCode = 0;
					}
					
					
					if(returnCode == 0) {
						// check by name
						
						returnCode = collator.compare(a.getName().trim(), b.getName()
								.trim());
						
						
						returnCode = (returnCode != 0) ? returnCode : a.hashCode() - b.hashCode();
					}
				
					
				}
				
				return returnCode;
			}
		};
		return comparator;
	}
	

	
	/**
	 * Ranks themes by how many of pojo's tags they carry, most first, and falls back to larger
	 * time first, ascending downloads, name and hash code. Each occurrence of a tag in pojo is
	 * counted, so a tag repeated in pojo weighs more.
	 */
	public static final Comparator<ThemePojo> getRelatedComparator(final ThemePojo pojo){
		final Collator collator = Collator.getInstance();
		
		final Comparator<ThemePojo> comparator = new Comparator<ThemePojo>() {
			
			@Override
			public final int compare(final ThemePojo a, final ThemePojo b) {
				
				// compare tags
				int returnCode = 0;
				int numTagAFound = 0;	
				int numTagBFound = 0;	
				for(String tag : pojo.getTag()) {
					if(a.getTag().contains(tag)) {
						numTagAFound++;
					}
					if(b.getTag().contains(tag)) {
						numTagBFound++;
					}
				}
				
				// B's count minus A's: if a shares 3 tags and b shares 1, the result is -2 and a
				// sorts first.
				returnCode = (numTagBFound - numTagAFound);
				
				if(returnCode == 0) {
					
					// check time
					if(a.getTime() > b.getTime()) {
						returnCode = -1;
					}else if(a.getTime() < b.getTime()) {
						returnCode = 1;
					}else {
						returnCode = 0;
					}
					
					
					if(returnCode == 0) {
						// check download
						if(a.getDownloads() > b.getDownloads()) {
							returnCode = 1;
						}else if(a.getDownloads() < b.getDownloads()) {
							returnCode = -1;
						}else {
							returnCode = 0;
						}
						
						
						
						if(returnCode == 0) {
							// check by name
							
							returnCode = collator.compare(a.getName().trim(), b.getName()
									.trim());
							
							
							returnCode = (returnCode != 0) ? returnCode : a.hashCode() - b.hashCode();
						}
					
					}
					
					
					
				}
				
				
				return returnCode;
			}
		};
		return comparator;
	}
	
	
	/**
	 * Builds every tab from one catalogue object and delivers them all in a single setResult call;
	 * a null object delivers nothing. getJSONArray throws JSONException when "themes" is missing,
	 * and the callers catch it.
	 */
	public void onResultThemes(Context mContext, JSONObject parentThemes, IThemeLoadListener adapter, boolean isNew) throws JSONException{
		if(parentThemes != null){
			JSONArray arr = parentThemes.getJSONArray("themes");
			
			
			
			
			// Each value holds theme JSON strings in sorted display order; the keys follow the tab
			// comments below.
			HashMap<Integer, ArrayList<String>> result = new HashMap<Integer, ArrayList<String>>();
			List<ThemePojo> items = parseThemesList(arr);
			List<ThemePojo> promo = new ArrayList<ThemePojo>();
			List<ThemePojo> itemsnew = new ArrayList<ThemePojo>();
			
			// Tags are matched with contains, so the case must match exactly. A theme tagged both
			// NEW and PROMO appears in three lists, counting the full list.
			for(ThemePojo item : items){
				if(item.getTag().contains("NEW")){
					itemsnew.add(item);
				}
				if(item.getTag().contains("PROMO")){
					promo.add(item);
				}
			}
			
			
			
			// The full list is sorted by download order, while promo is sorted newest first like
			// the NEW list.
			Collections.sort(items, getAllComparator());
			Collections.sort(itemsnew, getNewComparator());
			
			Collections.sort(promo, getNewComparator());
			
			// ALL
			result.put(0, getItems(items));
			
			// PROMO
			result.put(1, getItems(promo));
			
			// NEW
			result.put(2, getItems(itemsnew));
			
			//Installed
			result.put(3, LocalThemeManager.getInstalled(mContext));
			// CATEGORIES
			JSONArray arrCategories = parentThemes.optJSONArray("categories");
			// Categories are optional; an entry that fails to parse is dropped and the rest are
			// kept.
			ArrayList<CatItem> categ = new ArrayList<CatItem>();
			if(arrCategories != null){
				int len = arrCategories.length();
				for(int i = 0; i < len; i++){
					CatItem catItem;
					try {
						catItem = new CatItem(arrCategories.getJSONObject(i));
						categ.add(catItem);
					} catch (JSONException e) {
						// skip malformed category
					}
					
				}
			}
			
			// A default AppModel stands in when "launcher" is absent. LAUNCHER_PACKAGE_ is set
			// from whichever model is built, but stays unchanged if parsing throws.
			AppModel app = new AppModel();
			try {
				JSONObject objLauncher = parentThemes.optJSONObject("launcher");
				if(objLauncher != null){
					app = new AppModel(objLauncher);
				}
				ThemeUtils.LAUNCHER_PACKAGE_ = app.getPackageName();
			} catch (Exception e) {
				app = new AppModel();
			}
			
			
			// A true flag from the caller is kept only when the fetched list has more themes than
			// the saved response. E.g. 12 fetched against 10 saved stays true, while 10 against 10
			// becomes false. If the saved copy can't be read, the flag stays as passed.
			if(isNew){
				try {
					JSONObject local = ThemeUtils.get().readResponse(mContext);
					JSONArray arrLocal = local.getJSONArray("themes");
					if(arr.length() > arrLocal.length()){
						isNew = true;
					}else{
						isNew = false;
					}
				} catch (Exception e) {
					// keep the given flag when no cached response is available
				}
			}
			
			
			
			adapter.setResult(app, result, categ, isNew);
			
			
		}
	}
	
	/**
	 * 
	 * @param themes all themes
	 * @return the parsed themes, skipping invalid entries
	 */
	public List<ThemePojo> parseThemesList(JSONArray themes){
		List<ThemePojo> items = new ArrayList<ThemePojo>();
		
		
		int allLen = themes.length();
		for(int i = 0; i < allLen; i++){
			ThemePojo pojo;
			// Entries that are not objects, or that ThemePojo rejects with a JSONException, are
			// skipped, so the list can be shorter than the array.
			try {
				pojo = new ThemePojo(themes.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
				continue;
			}
			items.add(pojo);
		}
		
		return items;
	}
	
	/**
	 * Serializes each theme with toJSonString and keeps the list's order; an empty list gives an
	 * empty result.
	 */
	private ArrayList<String> getItems(List<ThemePojo> all){
		
		ArrayList<String> items = new ArrayList<String>();
		for(ThemePojo d : all){
			items.add(d.toJSonString());
		}
		return items;
	}

	/** The setting (in the default preferences) that holds the catalogue's address. */
	public static final String PREF_CATALOGUE_URL = "theme_catalogue_url";

	/** The catalogue's address: the setting, or else the catalogue server on this machine. */
	static String getCatalogueUrl(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_CATALOGUE_URL, "http://127.0.0.1:8792/result.json");
	}

	/**
	 * Starts an asynchronous fetch and returns at once. Results reach adapter on Retrofit's
	 * callback executor, which is the main thread on Android.
	 */
	public void loadThemes(final Context context, final IThemeLoadListener adapter) {
		
		 // A disk cache of 10 * 1024 * 1024 = 10,485,760 bytes in the app cache directory lets the
		 // offline branch below answer from stored replies.
		 OkHttpClient client = new OkHttpClient.Builder()
	        .cache(new Cache(context.getCacheDir(), 10 * 1024 * 1024))
	        .addInterceptor(new Interceptor() {
	          @Override public Response intercept(Interceptor.Chain chain) throws IOException {
	            Request request = chain.request();
	           
	            // Add the modified request to the chain.
	          
	            if (isNetworkAvailable(context)) {
	              
	              // Online, replies up to 10 * 60 = 600 seconds old may be reused. header()
	              // replaces the Cache-Control value set by the interface annotation.
	              request = request.newBuilder()
	                  .header("Cache-Control", "public, max-age=" + 10 * 60)
	                  .build();
	            } else {
	              // Offline, only-if-cached forbids the network and accepts replies up to 60 * 60
	              // * 24 * 7 = 604,800 seconds stale. With no cached copy, OkHttp answers 504,
	              // which lands in the non-success branch below.
	              request = request.newBuilder()
	                  .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7)
	                  .build();
	            }
	            
	           
	            return chain.proceed(request);
	           
	          }
	        })
	        .build();
		
		// The base address only satisfies Retrofit's builder; loadUrl takes a full @Url, so the
		// address from preferences is requested as it is.
		Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(IRequestService.BASE_URL)
        .client(client)
        .build();
      IRequestService service = retrofit.create(IRequestService.class);
		Call<ResponseBody> d = service.loadUrl(getCatalogueUrl(context));
		d.enqueue(new Callback<ResponseBody>() {
			
			
			@Override
			public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
				
					try
					{
						JSONObject parentThemes = null;
						// isNew stays false on this path, so onResultThemes skips its theme-count
						// comparison.
						boolean isNew = false;
						if(response.isSuccessful()){
							parentThemes = new JSONObject(response.body().string());
							
							
							/**
							 * It has next page in it. 
							 */
							if(parentThemes.has("next")){
								try
								{
									// A "next" that is not an array falls through, and the page is
									// handled as a single catalogue.
									JSONArray arrNext = parentThemes.optJSONArray("next");
									if(arrNext != null){
										
										
										int len = arrNext.length();
										List<String> urls = new ArrayList<String>();
											
											
											for(int i = 0; i < len; i++){
												String url = arrNext.getString(i);
												urls.add(url);
											}
										
										
										// loopNext saves and delivers the merged result, so this
										// callback returns without writing the first page alone.
										// An empty array merges nothing and delivers the first
										// page as is.
										loopNext(context, new ArrayList<JSONObject>(), parentThemes, client, urls, 0, adapter);
										
										return;
									}
								}catch(Exception e)
								{
									e.printStackTrace();
								}
								
								
							}
							try
							{
								// Saved pretty-printed with a two-space indent; this is the copy
								// the failure paths read back.
								ThemeUtils.get().writeResponse(context, parentThemes.toString(2));
							}catch(Exception e)
							{
								e.printStackTrace();
								adapter.onError("Error in parsing data", LocalThemeManager.getInstalled(context));
								return;
							}
							
							
							
						}else{

							// A non-success status, such as a 504 from the offline cache check,
							// falls back to the saved catalogue; a null result leads to onError
							// below.
							parentThemes =  ThemeUtils.get().readResponse(context);
						}
						
					
					if(parentThemes != null){
						
						
							onResultThemes(context, parentThemes, adapter, isNew);
						
					}else{
						adapter.onError("Error Occured", LocalThemeManager.getInstalled(context));
					}
					
					
					
					}catch(Exception e){
						
						// Body parse failures and exceptions from onResultThemes end here, so the
						// listener still gets the installed list.
						e.printStackTrace();
						
						adapter.onError("Error in parsing data", LocalThemeManager.getInstalled(context));
					
					}
					
							
			
				
				
			}
			
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				try{
					// Transport failures use the saved catalogue with isNew false.
					JSONObject parentThemes =  ThemeUtils.get().readResponse(context);
					
					if(parentThemes != null){
						
						onResultThemes(context, parentThemes, adapter, false);
					}else{
						adapter.onError("Error Occured", LocalThemeManager.getInstalled(context));
					}
				}catch(Exception e){
					e.printStackTrace();
					
					adapter.onError("Error in parsing data", LocalThemeManager.getInstalled(context));
				}
			}
		});
		
		
		
	}
	
	/**
	 * Fetches the pages in order by recursing from each page's callback, raising i by one per
	 * call. A null response skips that page and does not stop the chain. Once i passes the end,
	 * the first page's launcher and categories are kept and every collected page's themes are
	 * appended after its own. The result is then saved and delivered.
	 */
	private void loopNext(final Context context, final List<JSONObject> results, final JSONObject result, final OkHttpClient client, final List<String> urls,
			final int i, final IThemeLoadListener adapter){
		if(i >= urls.size()){
		
			JSONObject finalResult = new JSONObject();
			try {
				finalResult.put("launcher", result.optJSONObject("launcher")); // previous
				finalResult.put("categories", result.optJSONArray("categories")); // previous
				// optJSONArray returns the array stored in result, so appending below also grows
				// result's own themes.
				JSONArray arrThemes = result.optJSONArray("themes");
				if(arrThemes == null){ // previous
					arrThemes = new JSONArray();
				}
				
				// E.g. a first page with 3 themes and next pages giving 4 themes and a failure
				// yields 7 themes.
				for(JSONObject json : results){
					JSONArray arr = json.optJSONArray("themes");
					if(arr != null){
						// update all themes in a single themes node
						int sz = arr.length();
						for(int index = 0; index < sz; index++){
							arrThemes.put(arr.getJSONObject(index));
						}
					}
				}
				
				finalResult.put("themes", arrThemes);
				
				ThemeUtils.get().writeResponse(context, finalResult.toString(2));
				onResultThemes(context, finalResult, adapter, false);
			} catch (Exception e) {
				e.printStackTrace();
				adapter.onError("Error in parsing data", LocalThemeManager.getInstalled(context));
			}
			
			
		}else{
			loadThemesNext(context, client, urls, i, new IOnResponseListener() {
				
				@Override
				public void onResult(JSONObject response) {
					if(response != null){
						Log.e("onResult" + i, "NEW way" + response.optJSONArray("themes").length());
						results.add(response);
					}
					// Runs whether or not the page succeeded, so one bad link never stalls the
					// chain.
					loopNext(context, results, result, client, urls, i + 1, adapter);
					
				}
			});
		}
	}
	
	
	
	
	/**
	 * Fetches the single page urls.get(number) and passes adapter the parsed object. A bad link,
	 * non-success status, unparsable body or transport error gives null instead.
	 */
	public void loadThemesNext(Context context, OkHttpClient client, List<String> urls, final int number, final IOnResponseListener adapter) {
		
		
		String url = urls.get(number);

		// Each page gets a Retrofit with its own host as base, reusing the shared client and with
		// it the cache and interceptor.
		String baseurl = getBaseUrl(url);

		Retrofit retrofit;
		try {
			retrofit = new Retrofit.Builder()
	        .baseUrl(baseurl)
	        .client(client)
	        .build();
		} catch (IllegalArgumentException e) {
			// A link with no usable scheme and host is skipped like a failed page.
			e.printStackTrace();
			adapter.onResult(null);
			return;
		}
		
		IRequestService service = retrofit.create(IRequestService.class);
		Call<ResponseBody> d = service.loadUrl(url);
		d.enqueue(new Callback<ResponseBody>() {
			
			
			@Override
			public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
				
					try
					{
						JSONObject parentThemes = null;
						if(response.isSuccessful()){
							parentThemes = new JSONObject(response.body().string());
							
							
							
								adapter.onResult(parentThemes);
							
							
							
							
						}else{
							adapter.onResult(null);
						}
						
					
					
					}catch(Exception e){
						
						e.printStackTrace();
						adapter.onResult(null);
						
					}
					
							
			
				
				
			}
			
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				adapter.onResult(null);
			}
		});
		
		
		
	}
	
	
	
	/**
	 * Reduces a link to its scheme, "://", its authority and "/". E.g. scheme https, authority
	 * host:8080 and path /a/b.json give the https scheme, host:8080 and a closing slash.
	 */
	private static String getBaseUrl(String urlString)
	{
		URL url;
		try
		{
			url = new URL(urlString);
			return url.getProtocol() + "://" + url.getAuthority() + "/";
			
		}catch(MalformedURLException e)
		{
	


			// Fallback for strings URL rejects: text before "://" is the scheme, and text up to
			// the next '/' is the host. As in the main path, a trailing slash is added.
			urlString = new String(urlString);
			String scheme = "";
			
			// Parse protocol
			int protocalIndex = urlString.indexOf("://");
			// Without "://" the scheme stays empty, so the result starts with "://". Retrofit
			// rejects that, and loadThemesNext skips the page.
			if (protocalIndex != -1)
			{
				scheme = urlString.substring(0, protocalIndex);
				urlString = urlString.substring(protocalIndex + 3);
			}

			// Parse host and port
			int index = urlString.indexOf('/');
			// Host and port are everything before the first slash; with no slash, the whole
			// remainder is used.
			String hostAndPort = (index != -1) ? urlString.substring(0, index)
					: urlString;

		
			
			return scheme + "://" + hostAndPort + "/";
		}

	}
	
	
	
	
	
	/**
	 * setResult gets the tab map keyed 0 to 3, the categories and the launcher model. onError gets
	 * a message plus the installed themes, so a screen can still show them.
	 */
	public static interface IThemeLoadListener {
		public void setResult(AppModel app, HashMap<Integer, ArrayList<String>> result, ArrayList<CatItem> categories, boolean isNew);
		
		public void onError(String msg, ArrayList<String> installed);
	}
	
	/**
	 * Callback for one page from loadThemesNext; null means the page could not be used.
	 */
	public static interface IOnResponseListener {
		public void onResult(JSONObject response);
	}
}
