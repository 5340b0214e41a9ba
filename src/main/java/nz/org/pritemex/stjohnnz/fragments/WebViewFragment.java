package nz.org.pritemex.stjohnnz.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Shows the page given in the "websiteURL" argument inside the app.
 */
public class WebViewFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		// Links followed on the page open here too, not in the browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getArguments().getString("websiteURL"));
		return webView;
	}
}
