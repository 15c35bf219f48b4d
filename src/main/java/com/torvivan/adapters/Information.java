/*
 * Shows a static information screen with two HTML anchors, one to a store developer page and one
 * to a company website. Each anchor is parsed into a styled span, and its TextView gets
 * LinkMovementMethod so a tap on the link opens its URL.
 */
package com.torvivan.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.torvivan.hindistories.R;

public class Information extends Activity {
	String appLinkHtml, webLinkHtml;
	TextView appLink, webLink;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_info);
		appLink = findViewById(R.id.applink);
		webLink = findViewById(R.id.weblink);
		appLinkHtml = "<a href='https://play.google.com/store/apps/developer"
				+ "?id=Example+Apps&hl=en-IN'> यहाँ क्लिक करें.</a>";
		webLinkHtml = "<a href='http://www.company.example/'>"
				+ "कंपनी की वेबसाइट पर जाने के लिए यहां क्लिक करें.</a>";
		appLink.setClickable(true);
		// Without the movement method the parsed anchor is drawn as a link but taps on it do
		// nothing; the same setup is repeated for the second view.
		appLink.setMovementMethod(LinkMovementMethod.getInstance());
		appLink.setText(Html.fromHtml(appLinkHtml));
		webLink.setClickable(true);
		webLink.setMovementMethod(LinkMovementMethod.getInstance());
		webLink.setText(Html.fromHtml(webLinkHtml));
	}

}
