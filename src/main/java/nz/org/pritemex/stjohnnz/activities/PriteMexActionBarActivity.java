/*
 * Hosts the app's side drawer and swaps the main content fragment for each drawer row; other rows
 * open web pages, a video tutorial, a language picker or the system share chooser instead.
 * Lifecycle callbacks apply the stored language by rewriting the resource configuration, and
 * restart the activity when the device language changed while it was paused; the languageChanged
 * flag stops onCreate and onResume from applying it twice. Facebook session and dialog results go
 * through UiLifecycleHelper, which is fed every lifecycle call. CPR and AED slide lists are built
 * from string resources by the singleton's whichTutorial and handed to MySingleton, which also
 * holds the shared music player, tablet flag and deep-link target.
 */
package nz.org.pritemex.stjohnnz.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;

import nz.org.pritemex.stjohnnz.Constants;
import nz.org.pritemex.stjohnnz.MySingleton;
import nz.org.pritemex.stjohnnz.R;
import nz.org.pritemex.stjohnnz.adapters.MenuItemsAdapter;
import nz.org.pritemex.stjohnnz.fragments.AEDHomeFragment;
import nz.org.pritemex.stjohnnz.fragments.AEDSlideViewFragment;
import nz.org.pritemex.stjohnnz.fragments.ASBAndPriteMexFragment;
import nz.org.pritemex.stjohnnz.fragments.AboutFragment;
import nz.org.pritemex.stjohnnz.fragments.EmergencyFragment;
import nz.org.pritemex.stjohnnz.fragments.HomeFragment;
import nz.org.pritemex.stjohnnz.fragments.HomeFragment.OnFragmentChangeListener;
import nz.org.pritemex.stjohnnz.fragments.LearnCPRFragment;
import nz.org.pritemex.stjohnnz.models.Slide;
import nz.org.pritemex.stjohnnz.sharemenu.ShareMenuUtil;
import nz.org.pritemex.stjohnnz.utils.LanguageUtil;
import nz.org.pritemex.stjohnnz.utils.SharedPreferenceUtil;

public class PriteMexActionBarActivity extends AppCompatActivity implements OnClickListener,
		OnFragmentChangeListener {

	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private ListView mDrawerList;
	private ShareMenuUtil shareMenuUtil;
	private MenuItemsAdapter adapter;
	/**
	 * Public and static so other classes can set it; while it is true, onPause skips the
	 * device-language snapshot for that one pause and then clears it.
	 */
	public static boolean playVideo;
	private Button inviteFb, inviteTw, inviteContacts, sendMessage, cancel;
	public MySingleton singleton;
	public UiLifecycleHelper uiHelper;
	private AlertDialog languageDialog;
	private ShowLanguageMenu languageMenuListener;
	/**
	 * Set true once getLanguage(String) has applied a locale; onPause clears it on phones so the
	 * next onResume applies the stored language again.
	 */
	private boolean languageChanged = false;
	private AlertDialog shareDialog;
	private ShowShareMenu shareMenuListener;
	/**
	 * Static, like prevDeviceLanguage, so the values outlive this instance; onPause records them
	 * and the next onCreate compares against them.
	 */
	private static boolean appPaused;
	/**
	 * Reused by prepareCPRSlides, which clears and refills it before handing it to MySingleton.
	 */
	private ArrayList<Slide> productCategoryCPRArray = new ArrayList<Slide>();
	private ArrayList<Slide> productCategoryAEDArray = new ArrayList<Slide>();
	/**
	 * Defaults to "en" until getLanguage reads the stored key; it preselects the language dialog
	 * row and is the value a new choice is compared with.
	 */
	private String languageKey = "en";
	private static String prevDeviceLanguage;

	/**
	 * Only selectItem(0) assigns it; onPause treats non-null as "home has been shown" before
	 * snapshotting the device language, and onBackPressed clears it.
	 */
	private HomeFragment homeFragment = null;
	/**
	 * Read by onWindowFocusChanged to reach the carousel pagers and cleared by onBackPressed.
	 */
	public AEDHomeFragment aedHomeFragment = null;
	public LearnCPRFragment learnCprFragment = null;
	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Custom action bar view; setActionBarClickListener returns early while it is still null.
	 */
	private View customNav = null;


	@Override
	protected void onResume() {
		if (Constants.IS_DEBUG) {
			Log.e("STJ", "PriteMexActionBarActivity:IS_DEBUG:"+Constants.IS_DEBUG);
		}
		// Tablets never reapply here; on phones the stored locale is applied before super.onResume
		// so resources already carry it.
		if (!MySingleton.getInstance().isTablet && !languageChanged) {
			getLanguage();
		}
		super.onResume();
		uiHelper.onResume();
	}

	/**
	 * Retrieve the app language
	 */
	private void getLanguage() {
		// Get the value of language
		languageKey = LanguageUtil.getStoredLanguageKey(this);
		// If no key is stored, LanguageUtil gives the device language, so languageKey is not null.
		if (languageKey != null)
			getLanguage(languageKey);
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Example: paused with device language "en", the user switches the device to "fr" and the
		// activity is created again; the keys differ, so restartAppln finishes and relaunches with
		// the same intent.
		if (appPaused && prevDeviceLanguage != null) {
			// Restart if the device language changed while the app was paused
			if (!LanguageUtil.getDeviceLanguageKey().equals(prevDeviceLanguage)) {
				restartAppln();
				appPaused = false;
			}
		}
		// Applied before super.onCreate and setContentView so the inflated layout picks up the
		// chosen locale.
		if (!languageChanged) {
			getLanguage();
		}

		// Tablets follow the sensor; phones are locked to portrait.
		if (MySingleton.getInstance().isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_side_menu);

		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// For Facebook
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		// The looping player is created once and kept in MySingleton, so a recreated activity
		// reuses the same instance and its playback state.
		if (MySingleton.getInstance().getMusic() == null) {
			MediaPlayer music = MediaPlayer.create(this, R.raw.bpm);
			music.setAudioStreamType(AudioManager.STREAM_MUSIC);
			music.setLooping(true);
			MySingleton.getInstance().setMusic(music);
		}
		// Both dialogs are built before the drawer exists so that selectItem rows 3 and 7 can show
		// them.
		setUpLanguageMenu();
		setUpShareMenu();

		setDrawerLayout();

		singleton = MySingleton.getInstance();

		// isMenuShown is raised by the deep-link branch below; on a later creation it closes the
		// drawer and lowers the flag.
		if (singleton.isMenuShown) {
			mDrawerLayout.closeDrawer(mDrawerList);
			singleton.isMenuShown = false;
		}

		// On recreation the FragmentManager restores the earlier content fragment, so no row is
		// selected again.
		if (savedInstanceState != null) {
			return;
		}
		// Example: target "First Aid Courses" lower-cases to "first aid courses", clears deepLink
		// and selects row 9, which opens the courses web page.
		if (singleton.deepLink != null && singleton.target_url != null) {
			int position = 0;
			// Targets are matched case-insensitively. "cpr tutorial" and "aed" leave deepLink set
			// and open the home item, which acts on them; every other target clears deepLink so it
			// is acted on once.
			if (singleton.target_url.toLowerCase().equals("cpr tutorial")
					|| singleton.target_url.toLowerCase().equals("aed")) {
				position = 0;
				selectItem(position);
			} else {
				position = 0;
				singleton.deepLink = null;
				singleton.isMenuShown = true;
				// Positions are the menu rows of selectItem. An unrecognised target keeps position 0.
				if (singleton.target_url.toLowerCase().equals("cpr video tutorial")) {
					position = 2;
				} else if (singleton.target_url.toLowerCase().equals("first aid courses")) {
					position = 9;
				} else if (singleton.target_url.toLowerCase().equals("first aid kits and aeds")) {
					position = 10;
				} else if (singleton.target_url.toLowerCase().equals("st john medical alarms")) {
					position = 11;
				}
				selectItem(position);
			}

		} else {
			selectItem(0);
		}

	}

	/**
	 * Sets the JVM default locale and the base context's resource configuration, so later
	 * getString calls and inflations use lang; views already on screen keep their old text, which
	 * is why a language change offers a restart.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void getLanguage(String lang) {
		Locale myLocale = new Locale(lang);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		languageChanged = true;
	}

	/**
	 * setActionBar must run before setActionBarClickListener, which does nothing while customNav
	 * is null.
	 */
	private void setDrawerLayout() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		adapter = new MenuItemsAdapter(this, getResources().getStringArray(R.array.menu_items));
		mDrawerList.setAdapter(adapter);

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// Set the ActionBar
		setActionBar();

		// enable ActionBar app icon to behave as action to toggle nav drawer
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.string.drawer_open, R.string.drawer_close) {

			// Closing the drawer resyncs the CPR timing-assist switch and music with the stored
			// preference.
			@Override
			public void onDrawerClosed(View drawerView) {
				refreshFragmentIfItsInCPRFragment();
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// Rows are refreshed each time the drawer opens so the adapter reflects current
				// state.
				adapter.notifyDataSetChanged();
				supportInvalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Set the click listener for custom Action Bar.
		setActionBarClickListener();

		adapter.notifyDataSetChanged();
	}

	/**
	 * Replaces the default title and home icon with a custom layout that fills the toolbar.
	 */
	private void setActionBar() {
		Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
				Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT);

		customNav = LayoutInflater.from(this).inflate(
				R.layout.action_bar_custom, null);

		getSupportActionBar().setCustomView(customNav, lp);
		getSupportActionBar().setDisplayShowCustomEnabled(true); // show
																	// customNav
																	// menu
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		// The parent is only a Toolbar after setCustomView has attached customNav, so this cast
		// must follow it; zero insets and padding let the layout reach the edges.
		Toolbar parent = (Toolbar) customNav.getParent();
		parent.setContentInsetsAbsolute(0, 0); // remove inset padding
		parent.setPadding(0, 0, 0, 0);
	}

	private void setActionBarClickListener() {
		if (customNav == null) {
			return;
		}

		ImageButton imgBtn = null;

		// Set the click listener
		imgBtn = (ImageButton) customNav.findViewById(R.id.sideMenuButton);
		if (imgBtn != null) {
			imgBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The side-menu button toggles the drawer, refreshing the rows before opening
					// it.
					if (!mDrawerLayout.isDrawerOpen(mDrawerList)) {
						adapter.notifyDataSetChanged();
						mDrawerLayout.openDrawer(mDrawerList);
					} else {
						mDrawerLayout.closeDrawer(mDrawerList);
					}
				}
			});
		}
	}

	/**
	 * Works only while MySingleton marks the CPR timing-assist page as current, and expects
	 * content_frame to hold a fragment with a view.
	 */
	private void refreshFragmentIfItsInCPRFragment() {
		// Switch wise music for only CPR Timing assist
		if (MySingleton.getInstance().isInCPRTimingAssistPage()) {
			View v = getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
			CompoundButton switchCPRTimingAssist = (CompoundButton) v.findViewById(R.id.cpr_switch);
			SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
					"SHARED_PREFERENCES", MODE_PRIVATE);
			if (switchCPRTimingAssist != null) {
				// SWITCH_STATE defaults to true. Example: stored false while music plays gives an
				// unchecked switch and paused music.
				switchCPRTimingAssist.setChecked(sharedPreferences.getBoolean("SWITCH_STATE",
						true));

				// for background song
				if (sharedPreferences.getBoolean("SWITCH_STATE", true)) {
					if (!MySingleton.getInstance().getMusic().isPlaying()) {
						MySingleton.getInstance().getMusic().start();
					}
				} else {
					if (MySingleton.getInstance().getMusic().isPlaying()) {
						MySingleton.getInstance().getMusic().pause();
					}
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void openDonatePage(String url) {
		// Records the screen name with Firebase Analytics before opening the page in an external
		// viewer via ACTION_VIEW.
		mFirebaseAnalytics.setCurrentScreen(PriteMexActionBarActivity.this, "Make A Donation Page", null /* class override */);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri
				.parse("http://www.firstaid-charity.example/Support-us/Donate-Now/?utm_source=Android&utm_medium=applink&utm_campaign=CPRappV4&utm_content=homepage_donations"));
		startActivity(i);
	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped row's position is used directly as selectItem's case, so the order of
			// R.array.menu_items must match the switch.
			selectItem(position);

		}
	}

	/**
	 * Cases that set fragment go through the replace block below; the rest start an activity or
	 * dialog. Rows 1, 3 and 7 close the drawer themselves because they skip that block, rows 2 and
	 * 9 to 12 leave it as is, and positions with no case, such as 8, do nothing.
	 */
	private void selectItem(int position) {
		// update the main content by replacing fragments
		Fragment fragment = null;
		Bundle args = new Bundle();
		Intent i;
		switch (position) {
		case 0:
			homeFragment = new HomeFragment();
			fragment = homeFragment;
			break;

		case 1:
			// open Donate page
			openDonatePage("http://www.firstaid-charity.example/Support-us/Donate-Now/?utm_source=Android&utm_medium=applink&utm_campaign=CPRappV4&utm_content=menu_donations");
			mDrawerLayout.closeDrawer(mDrawerList);
			break;

		case 2: // For Adult
			i = new Intent(this, VideoTutorialActivity.class);
			// The tutorial extra tells VideoTutorialActivity which video set to use; this row
			// always asks for "adult".
			i.putExtra("tutorial", "adult");
			startActivity(i);
			break;

		case 3:
			languageMenuListener.show();
			mDrawerLayout.closeDrawer(mDrawerList);
			break;

		case 4:
			fragment = new EmergencyFragment();
			break;

		case 5:
			fragment = new AboutFragment();
			break;

		case 6:
			fragment = new ASBAndPriteMexFragment();
			break;

		case 7:
			shareMenuListener.show();
			mDrawerLayout.closeDrawer(mDrawerList);
			break;

		case 9:
			mFirebaseAnalytics.setCurrentScreen(PriteMexActionBarActivity.this, "First Aid Courses Page", null /* class override */);
			i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri
					.parse("http://www.firstaid-charity.example/First-Aid/First-Aid-Course-Overview/?utm_source=%20Android%20&utm_medium=applink&utm_campaign=CPRappV4&utm_content=menu_FAT_courses"));
			startActivity(i);
			break;

		case 10:
			mFirebaseAnalytics.setCurrentScreen(PriteMexActionBarActivity.this, "First Aid Kits and AEDs Page", null /* class override */);
			i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri
					.parse("https://buy.firstaid-charity.example/firstaid/buy-first-aid-products"));
			startActivity(i);
			break;

		case 11:
			mFirebaseAnalytics.setCurrentScreen(PriteMexActionBarActivity.this, "Medical Alarms Page", null /* class override */);
			i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri
					.parse("http://www.firstaid-charity.example/Medical-Alarms/?utm_source=%20Android%20&utm_medium=applink&utm_campaign=CPRappV4&utm_content=menu_alarms"));
			startActivity(i);
			break;

		case 12:
			mFirebaseAnalytics.setCurrentScreen(PriteMexActionBarActivity.this, "Visit Website Page", null /* class override */);
			i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri
					.parse("http://www.firstaid-charity.example/?utm_source=%20Android%20&utm_medium=applink&utm_campaign=CPRappV4&utm_content=menu_visit_website"));
			startActivity(i);
			break;
		default:
			break;
		}

		// On tablets, About and ASBAndPriteMex are shown as dialogs rather than replacing the
		// content. The item is still checked and the drawer closed, because this outer block was
		// already entered.
		if (fragment != null) {
			if (MySingleton.getInstance().isTablet) {
				if (fragment instanceof AboutFragment) {
					((AboutFragment) fragment).show(getSupportFragmentManager(), "dialog");
					fragment = null;
				} else if (fragment instanceof ASBAndPriteMexFragment) {
					((ASBAndPriteMexFragment) fragment).show(getSupportFragmentManager(), "dialog");
					fragment = null;
				}
			}
			// replace without addToBackStack, so Back does not return to the previous content
			// fragment.
			if (fragment != null) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.replace(R.id.content_frame, fragment);
				transaction.commit();
			}
			mDrawerList.setItemChecked(position, true);
			mDrawerLayout.closeDrawer(mDrawerList);
		}
	}

	/**
	 * One-method hook stored by initLanguageView so selectItem can show the dialog without knowing
	 * how it is built.
	 */
	public interface ShowLanguageMenu {
		public void show();
	}

	/**
	 * Same pattern for sharing; its implementation opens the system chooser.
	 */
	public interface ShowShareMenu {
		public void show();
	}

	/**
	 * Built once in onCreate, so the preselected row reflects languageKey at that moment.
	 */
	private void setUpLanguageMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.select_a_language);
		builder.setCancelable(true);
		builder.setSingleChoiceItems(R.array.languages, LanguageUtil
				.getLanguageIndex(languageKey),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						dialog.dismiss();
						String newLanguageKey = LanguageUtil.getLanguageKey(which);
						// Only do something when the language key is changed
						// Save the language preference
						if (!languageKey.equals(newLanguageKey)) {
							SharedPreferenceUtil.savePreferences(PriteMexActionBarActivity.this,
									LanguageUtil.LANGUAGE_SH_PREF_KEY, newLanguageKey);
							// Apply the stored language
							getLanguage();

							// Display the restart app dialog
							AlertDialog alertDialog = new AlertDialog.Builder(
									PriteMexActionBarActivity.this).create();
							alertDialog.setTitle(getString(R.string.language_changed));
							alertDialog.setMessage(getString(R.string.language_action_restart));
							alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.restart),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											restartAppln();
										}
									});
							alertDialog.setIcon(null);
							// The restart prompt cannot be dismissed by Back or an outside tap.
							alertDialog.setCancelable(false);
							alertDialog.setCanceledOnTouchOutside(false);
							alertDialog.show();
						}
					}
				});
		languageDialog = builder.create();

		languageMenuListener = new ShowLanguageMenu() {
			@Override
			public void show() {
				languageDialog.show();
			}
		};

		initLanguageView(languageDialog, languageMenuListener);
	}

	/**
	 * Relaunches with the same intent; the zero transitions before and after finish plus
	 * FLAG_ACTIVITY_NO_ANIMATION suppress the exit and enter animations.
	 */
	private void restartAppln() {
		Intent i = getIntent();
		overridePendingTransition(0, 0);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(i);

	}

	private void setUpShareMenu() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.share_app_via_layout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		// Non-cancellable, so only the cancel button handled in onClick dismisses it.
		builder.setTitle(null).setMessage(null).setCancelable(false);
		shareDialog = builder.create();

		inviteFb = (Button) view.findViewById(R.id.invite_fb);
		inviteTw = (Button) view.findViewById(R.id.invite_tw);
		inviteContacts = (Button) view.findViewById(R.id.invite_contacts);
		sendMessage = (Button) view.findViewById(R.id.send_message);
		cancel = (Button) view.findViewById(R.id.cancel);

		// All five buttons share this activity as listener; onClick tells them apart by identity.
		inviteFb.setOnClickListener(this);
		inviteTw.setOnClickListener(this);
		inviteContacts.setOnClickListener(this);
		sendMessage.setOnClickListener(this);
		cancel.setOnClickListener(this);

		shareMenuUtil = new ShareMenuUtil(this, shareDialog);

		shareMenuUtil.initShareView(shareDialog, shareMenuUtil);
		// The menu's show hook runs shareApp, the system chooser; the custom dialog stays with
		// ShareMenuUtil and the onClick handlers.
		shareMenuListener = new ShowShareMenu() {

			@Override
			public void show() {
				shareApp();

			}
		};
		// Reassigns the same three objects already stored above.
		initShareView(shareDialog, shareMenuUtil, shareMenuListener);
	}

	private void shareApp() {
		Intent sendIntent = new Intent();
		// Plain-text ACTION_SEND carrying the share text followed by the store link, offered
		// through a chooser.
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						getString(R.string.share_text)
								+ " https://play.google.com/store/apps/details?id=YOUR_APP_ID");
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, ""));
	}

	@Override
	public void onClick(View v) {
		// Understand which Button press
		if (v == inviteFb) {
			// uiHelper is passed so the Facebook share can report back through onActivityResult.
			shareMenuUtil.shareFacebook(uiHelper);
		} else if (v == inviteTw) {
			shareMenuUtil.shareTwitter();
		} else if (v == inviteContacts) {
			shareMenuUtil.shareViaEmail();
		} else if (v == sendMessage) {
			shareMenuUtil.sendMessage();
		} else if (v == cancel) {
			shareDialog.dismiss();
		}
	}

	/**
	 * Public setter that overwrites both fields; setUpLanguageMenu calls it with the objects it
	 * just stored.
	 */
	public void initLanguageView(AlertDialog languageDialog, ShowLanguageMenu languageMenuListener) {
		this.languageDialog = languageDialog;
		this.languageMenuListener = languageMenuListener;
	}

	public void initShareView(AlertDialog shareDialog, ShareMenuUtil shareMenuUtil,
			ShowShareMenu shareMenuListener) {
		this.shareDialog = shareDialog;
		this.shareMenuUtil = shareMenuUtil;
		this.shareMenuListener = shareMenuListener;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		// Phones clear the flag so the next onResume reapplies the stored language.
		if (!MySingleton.getInstance().isTablet) {
			// reset the languageChanged
			languageChanged = false;
		}
		// Store the current device language
		if (homeFragment != null && !playVideo) {
			appPaused = true;
			prevDeviceLanguage = LanguageUtil.getDeviceLanguageKey();
		}
		if (playVideo) {
			playVideo = false;
		}
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each result goes to the active Facebook session first, if there is one.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}

		Session session = Session.getActiveSession();
		// A missing or closed session is replaced by a fresh one made active, so the calls below
		// never see null.
		if (session == null || session.getState().isClosed()) {
			session = new Session.Builder(getApplicationContext()).build();
			Session.setActiveSession(session);

		}
		if (session.isOpened()) {
			Session.openActiveSession(this, true, new Session.StatusCallback() {
				@Override
				public void call(final Session session, SessionState state, Exception exception) {
					// Once open, the current user is requested asynchronously and a feed dialog is
					// published only when a user comes back.
					if (session.isOpened()) {
						Request.newMeRequest(session, new Request.GraphUserCallback() {

							@Override
							public void onCompleted(GraphUser user, Response response) {
								if (user != null) {
									Log.i("ActivityResult", "in onComplete ....!");
									ShareMenuUtil util = new ShareMenuUtil(
											PriteMexActionBarActivity.this, shareDialog);
									util.publishFeedDialog();
								}
							}
						}).executeAsync();
					}
				}
			});
		}

		// FacebookDialog results end in a short toast, error or success.
		uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
			@Override
			public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
				Log.e("Activity", String.format("Error: %s", error.toString()));
				Toast.makeText(PriteMexActionBarActivity.this, R.string.error_in_posting, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
				Log.i("Activity", "Success!");
				Toast.makeText(PriteMexActionBarActivity.this, R.string.post_success, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * No-op status callback given to UiLifecycleHelper, which needs one to track session changes.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
		}
	};

	public void prepareCPRSlides() {
		// A null whichTutorial leaves both the list and the singleton untouched.
		if (MySingleton.getInstance().whichTutorial == null) {
			return;
		}
		productCategoryCPRArray.clear();
		loadCPRSlides();
		MySingleton.getInstance().setProductCategoryCPRArray(productCategoryCPRArray);
	}

	/**
	 * Appends seven slides in order: steps 1 to 6, then the step 8 slide.
	 */
	private void loadCPRSlides() {
		setUpCPRSlide1();
		setUpCPRSlide2();
		setUpCPRSlide3();
		setUpCPRSlide4();
		setUpCPRSlide5();
		setUpCPRSlide6();
		setUpCPRSlide8();

	}

	private void setUpCPRSlide1() {
		Slide slide = new Slide();
		slide.number = getString(R.string.slide_1_number);
		slide.title = getString(R.string.slide_1_title);
		slide.subTitle = getString(R.string.slide_1_sub_title);
		slide.image = R.drawable.danger;
		productCategoryCPRArray.add(slide);
	}

	private void setUpCPRSlide2() {
		Slide slide = new Slide();
		slide.number = getString(R.string.slide_2_number);
		slide.title = getString(R.string.slide_2_title);
		slide.quotation = getString(R.string.slide_2_description);

		// whichTutorial is matched exactly to "adult", "child" or "infant"; any other value leaves
		// image and subtitles unset. Child reuses the adult first subtitle, and infant sets no
		// subTitle2.
		if (MySingleton.getInstance().whichTutorial.equals("adult")) {
			slide.image = R.drawable.adult_response;
			slide.subTitle = getString(R.string.adult_slide_2_sub_title);
			slide.subTitle2 = getString(R.string.adult_slide_2_sub_title2);
		} else if (MySingleton.getInstance().whichTutorial.equals("child")) {
			slide.image = R.drawable.child_response;
			slide.subTitle = getString(R.string.adult_slide_2_sub_title);
			slide.subTitle2 = getString(R.string.child_slide_2_sub_title2);
		} else if (MySingleton.getInstance().whichTutorial.equals("infant")) {
			slide.image = R.drawable.infant_response;
			slide.subTitle = getString(R.string.infant_slide_2_sub_title);
		}
		productCategoryCPRArray.add(slide);
	}

	private void setUpCPRSlide3() {
		Slide slide = new Slide();
		slide.number = getString(R.string.slide_3_number);
		slide.title = getString(R.string.slide_3_title);
		slide.subTitle = getString(R.string.slide_3_sub_title);
		slide.description = getString(R.string.slide_3_description);
		slide.image = R.drawable.send_for_help;
		productCategoryCPRArray.add(slide);
	}

	private void setUpCPRSlide4() {
		Slide slide = new Slide();
		slide.number = getString(R.string.slide_4_number);
		slide.title = getString(R.string.slide_4_title);
		slide.subTitle = getString(R.string.slide_4_sub_title);

		if (MySingleton.getInstance().whichTutorial.equals("adult")) {
			slide.image = R.drawable.adult_airway;
		} else if (MySingleton.getInstance().whichTutorial.equals("child")) {
			slide.image = R.drawable.child_airway;
		} else if (MySingleton.getInstance().whichTutorial.equals("infant")) {
			slide.image = R.drawable.infant_airway;
			// Infant extends the shared subtitle: "A" becomes "A B", where B is the infant
			// remainder string.
			slide.subTitle = slide.subTitle.concat(" " + getString(R.string.infant_slide_4_sub_title_rest));
		}

		productCategoryCPRArray.add(slide);
	}

	private void setUpCPRSlide5() {
		Slide slide = new Slide();
		slide.number = getString(R.string.slide_5_number);
		slide.title = getString(R.string.slide_5_title);

		// Adult and child share one subtitle; only infant uses its own.
		if (MySingleton.getInstance().whichTutorial.equals("adult")) {
			slide.image = R.drawable.adult_breathing;
			slide.subTitle = getString(R.string.slide_5_sub_title);
		} else if (MySingleton.getInstance().whichTutorial.equals("child")) {
			slide.image = R.drawable.child_breathing;
			slide.subTitle = getString(R.string.slide_5_sub_title);
		} else if (MySingleton.getInstance().whichTutorial.equals("infant")) {
			slide.image = R.drawable.infant_breathing;
			slide.subTitle = getString(R.string.infant_5_sub_title);
		}

		productCategoryCPRArray.add(slide);
	}

	private void setUpCPRSlide6() {

		Slide slide = new Slide();
		slide.number = getString(R.string.slide_6_number);
		slide.title = getString(R.string.slide_6_title);
		slide.description = getString(R.string.slide_6_description);

		// Each tutorial gets its own image and subtitle, with a shared description.
		if (MySingleton.getInstance().whichTutorial.equals("adult")) {
			slide.image = R.drawable.adult_cpr;
			slide.subTitle = getString(R.string.adult_slide_6_sub_title);
		} else if (MySingleton.getInstance().whichTutorial.equals("child")) {
			slide.image = R.drawable.child_cpr;
			slide.subTitle = getString(R.string.child_slide_6_sub_title);
		} else if (MySingleton.getInstance().whichTutorial.equals("infant")) {
			slide.image = R.drawable.infant_cpr;
			slide.subTitle = getString(R.string.infant_slide_6_sub_title);
		}

		productCategoryCPRArray.add(slide);
	}

	private void setUpCPRSlide8() {
		Slide slide = new Slide();
		slide.number = getString(R.string.slide_8_number);
		slide.title = getString(R.string.slide_8_title);
		slide.subTitle = getString(R.string.slide_8_sub_title);
		slide.image = R.drawable.defibrillation_step1;
		productCategoryCPRArray.add(slide);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Forwards focus changes to the carousel pagers; exceptions are swallowed so a focus
		// change can't crash the activity.
		if (aedHomeFragment != null) {
			if ((aedHomeFragment.aedCarouselViewFragment != null)
					&& (aedHomeFragment.aedCarouselViewFragment.mPager != null)) {
				try {
					aedHomeFragment.aedCarouselViewFragment.mPager.onWindowFocusChanged(hasFocus);
				} catch (Exception e) {
				}
			}

			if (learnCprFragment != null) {

				if (learnCprFragment.cprCarouselViewFragment != null
						&& learnCprFragment.cprCarouselViewFragment.mPager != null) {
					try {
						learnCprFragment.cprCarouselViewFragment.mPager
								.onWindowFocusChanged(hasFocus);
					} catch (Exception e) {
					}
				}
			}
		}

	}

	public void prepareAEDSlides() {
		// Same rebuild as prepareCPRSlides, with ten AED slides appended in step order.
		if (MySingleton.getInstance().whichTutorial == null) {
			return;
		}
		productCategoryAEDArray.clear();
		loadAEDSlides();
		MySingleton.getInstance().setProductCategoryAEDArray(productCategoryAEDArray);
	}

	private void loadAEDSlides() {
		setUpAEDSlide1();
		setUpAEDSlide2();
		setUpAEDSlide3();
		setUpAEDSlide4();
		setUpAEDSlide5();
		setUpAEDSlide6();
		setUpAEDSlide7();
		setUpAEDSlide8();
		setUpAEDSlide9();
		setUpAEDSlide10();
	}

	private void setUpAEDSlide1() {
		Slide slide = new Slide();
		slide.number = getString(R.string.aed_slide_1_number);
		slide.title = getString(R.string.aed_slide_1_number);
		slide.subTitle = getString(R.string.aed_slide_1_sub_title);
		slide.image = R.drawable.send_for_help;
		productCategoryAEDArray.add(slide);
	}

	private void setUpAEDSlide2() {
		Slide slide = new Slide();
		slide.number = getString(R.string.aed_slide_2_number);
		slide.title = getString(R.string.aed_slide_2_number);
		slide.subTitle = getString(R.string.aed_slide_2_sub_title);
		slide.image = R.drawable.aed_step2;
		productCategoryAEDArray.add(slide);
	}

	private void setUpAEDSlide3() {
		Slide slide = new Slide();
		slide.number = getString(R.string.aed_slide_3_number);
		slide.title = getString(R.string.aed_slide_3_number);
		slide.subTitle = getString(R.string.aed_slide_3_sub_title);
		slide.image = R.drawable.aed_step3;
		productCategoryAEDArray.add(slide);
	}

	private void setUpAEDSlide4() {
		Slide slide = new Slide();
		slide.number = getString(R.string.aed_slide_4_number);
		slide.title = getString(R.string.aed_slide_4_number);
		slide.subTitle = getString(R.string.aed_slide_4_sub_title);
		slide.image = R.drawable.aed_step4;
		productCategoryAEDArray.add(slide);
	}

	private void setUpAEDSlide5() {
		Slide slide = new Slide();
		slide.number = getString(R.string.aed_slide_5_number);
		slide.title = getString(R.string.aed_slide_5_number);
		slide.subTitle = getString(R.string.aed_slide_5_sub_title);
		slide.image = R.drawable.aed_step5;
		productCategoryAEDArray.add(slide);
	}

	private void setUpAEDSlide6() {
		Slide slide = new Slide();
		slide.number = getString(R.string.aed_slide_6_number);
		slide.title = getString(R.string.aed_slide_6_number);
		slide.subTitle = getString(R.string.aed_slide_6_sub_title);
		slide.image = R.drawable.aed_step6;
		productCategoryAEDArray.add(slide);
	}

	private void setUpAEDSlide7() {
		Slide slide = new Slide();
		slide.number = getString(R.string.aed_slide_7_number);
		slide.title = getString(R.string.aed_slide_7_number);
		slide.subTitle = getString(R.string.aed_slide_7_sub_title);
		slide.image = R.drawable.aed_step7;
		productCategoryAEDArray.add(slide);
	}

	private void setUpAEDSlide8() {
		Slide slide = new Slide();
		slide.number = getString(R.string.aed_slide_8_number);
		slide.title = getString(R.string.aed_slide_8_number);
		slide.subTitle = getString(R.string.aed_slide_8_sub_title);
		slide.image = R.drawable.aed_step8;
		productCategoryAEDArray.add(slide);
	}

	private void setUpAEDSlide9() {
		Slide slide = new Slide();
		slide.number = getString(R.string.aed_slide_9_number);
		slide.title = getString(R.string.aed_slide_9_number);
		slide.subTitle = getString(R.string.aed_slide_9_sub_title);
		slide.image = R.drawable.aed_step9;
		productCategoryAEDArray.add(slide);
	}

	private void setUpAEDSlide10() {
		Slide slide = new Slide();
		slide.number = getString(R.string.aed_slide_10_number);
		slide.title = getString(R.string.aed_slide_10_number);
		slide.subTitle = getString(R.string.aed_slide_10_sub_title);
		slide.image = R.drawable.aed_step10;
		productCategoryAEDArray.add(slide);
	}

	@Override
	public void onBackPressed() {
		// Stop any ECG sounds.

		Fragment fragment = null;
		// Stops beeping in every AEDSlideViewFragment tagged "aed_slide10" down to "aed_slide0";
		// afterwards fragment holds the "aed_slide0" lookup.
		for (int i = 10; i >= 0; i--) {
			fragment = getSupportFragmentManager().findFragmentByTag(
					"aed_slide" + i);

			if (fragment != null && (fragment instanceof AEDSlideViewFragment)) {
				((AEDSlideViewFragment) fragment).stopBeeping();
			}
		}

		// Only when "aed_slide0" is absent is the plain "aed_slide" tag tried.
		if (fragment == null) {
			fragment = getSupportFragmentManager().findFragmentByTag(
					"aed_slide");

		}

		// Check if a fragment is open.
		if (fragment != null && (fragment instanceof AEDSlideViewFragment)) {

			((AEDSlideViewFragment) fragment).stopBeeping();
		}
		// Close the drawer first if it is open.
		boolean handled = false;
		// An exception here leaves handled false and Back proceeds.
		try {
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				
				mDrawerLayout.closeDrawer(mDrawerList);
				handled = true;
			}
		} catch (Exception e) {
		}
		// An open drawer consumes the Back press, so the screen stays put.
		if (handled) {
			return;
		}
		// Clears the timing-assist page flag and the fragment references before the default Back
		// handling leaves or pops the activity.
		MySingleton.getInstance().setInCPRTimingAssistPage(false);
		homeFragment = null;
		aedHomeFragment = null;
		learnCprFragment = null;
		super.onBackPressed();
	}
}
