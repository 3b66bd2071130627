package com.app.rtt.viewer;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.permissions.FirstRunActivity;
import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.settings.MainSettingsFragment;
import com.google.gson.Gson;
import com.lgt.updater.ChangesDlg;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;
import org.osmdroid.tileprovider.IRegisterReceiver;

public class Activity_Main extends AppCompatActivity implements
		AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete {
	
	private SharedPreferences settings;
	private SharedPreferences.Editor settings_editor;
	
	public interface OnPincodeInputListener {
		public void onClick(String input);
		public void onCancel();
	}
	private String oldUsername;
	private ImageView langNavButton;
	private RelativeLayout langLayout;
	private LinearLayout infoDialog;
	private TrackPath.TrackParams trackParams;

	private String deviceInfoCode;

	ActivityResultLauncher<Intent> showTrackDeviceLauncher;
	ActivityResultLauncher<Intent> showAppFolderTrackDeviceLauncher;

	private void clickShowTrackDeviceInfo() {
		if (!CustomTools.check_permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			Intent intent = PermissionActivity.getIntent(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE});
			if (intent != null) {
				showTrackDeviceLauncher.launch(intent);
				return;
			}
		} else if (!checkAppFolder(showAppFolderTrackDeviceLauncher)) {
			return;
		}
		showTrack(deviceInfoCode);
		if (trackParams != null) {
			Gson gson = new Gson();
			TrackPath.TrackParams savedParams = gson.fromJson(gson.toJson(trackParams), TrackPath.TrackParams.class);
			savedParams.getDate().clear();
			settings_editor.putString("track_params", gson.toJson(savedParams));
			settings_editor.commit();
		}
		infoDialog.setVisibility(View.GONE);
		dismissInfoDialog();
	}
	private void enterReveal() {
		int[] location = new int[2];
		langNavButton.getLocationOnScreen(location);
		int x = location[0] + langNavButton.getWidth()/2;
		int y = location[1];
		String[] languages_en = getResources().getStringArray(R.array.language_values);
		RelativeLayout en_layout = findViewById(R.id.en);
		RelativeLayout ru_layout = findViewById(R.id.ru);
		CheckBox ch_en = findViewById(R.id.en_check);
		CheckBox ch_ru = findViewById(R.id.ru_check);
		TextView en_text = findViewById(R.id.en_text);
		TextView ru_text = findViewById(R.id.ru_text);

		RelativeLayout es_layout = findViewById(R.id.es);
		RelativeLayout et_layout = findViewById(R.id.et);
		CheckBox ch_es = findViewById(R.id.es_check);
		CheckBox ch_et = findViewById(R.id.et_check);
		TextView es_text = findViewById(R.id.es_text);
		TextView et_text = findViewById(R.id.et_text);

		en_text.setText(languages_en[0]);
		ru_text.setText(languages_en[1]);
		es_text.setText(languages_en[2]);
		et_text.setText(languages_en[3]);

		final String lang = settings.getString("pref_language", getResources().getStringArray(R.array.language_int_values)[0]);
		if (Integer.valueOf(lang) == 1) {
			ch_en.setChecked(true);
			ch_ru.setChecked(false);
			ch_es.setChecked(false);
			ch_et.setChecked(false);
		} else if (Integer.valueOf(lang) == 2) {
			ch_en.setChecked(false);
			ch_ru.setChecked(true);
			ch_es.setChecked(false);
			ch_et.setChecked(false);
		} else if (Integer.valueOf(lang) == 3) {
			ch_en.setChecked(false);
			ch_ru.setChecked(false);
			ch_es.setChecked(true);
			ch_et.setChecked(false);
		} else if (Integer.valueOf(lang) == 4) {
			ch_en.setChecked(false);
			ch_ru.setChecked(false);
			ch_es.setChecked(false);
			ch_et.setChecked(true);
		}

		en_layout.setOnClickListener((v) -> {
			ch_en.setChecked(true);
			ch_ru.setChecked(false);
			ch_es.setChecked(false);
			ch_et.setChecked(false);
			boolean update = Integer.valueOf(
					settings.getString("pref_language", getResources().getStringArray(R.array.language_int_values)[0])
			) != 1;
			settings.edit().putString("pref_language", "1").commit();
			if (update) {
				setRewriteWebParams();
				setLanguageButtonImage(1);
			}
			exitReveal(update);
		});

		ru_layout.setOnClickListener((v) -> {
			ch_en.setChecked(false);
			ch_ru.setChecked(true);
			ch_es.setChecked(false);
			ch_et.setChecked(false);
			boolean update = Integer.valueOf(
					settings.getString("pref_language", getResources().getStringArray(R.array.language_int_values)[0])
			) != 2;
			settings.edit().putString("pref_language", "2").commit();
			if (update) {
				setRewriteWebParams();
				setLanguageButtonImage(2);
			}
			exitReveal(update);
		});

		es_layout.setOnClickListener((v) -> {
			ch_en.setChecked(false);
			ch_ru.setChecked(false);
			ch_es.setChecked(true);
			ch_et.setChecked(false);
			boolean update = Integer.valueOf(
					settings.getString("pref_language", getResources().getStringArray(R.array.language_int_values)[0])
			) != 3;
			settings.edit().putString("pref_language", "3").commit();
			if (update) {
				setRewriteWebParams();
				setLanguageButtonImage(3);
			}
			exitReveal(update);
		});

		et_layout.setOnClickListener((v) -> {
			ch_en.setChecked(false);
			ch_ru.setChecked(false);
			ch_es.setChecked(false);
			ch_et.setChecked(true);
			boolean update = Integer.valueOf(
					settings.getString("pref_language", getResources().getStringArray(R.array.language_int_values)[0])
			) != 4;
			settings.edit().putString("pref_language", "4").commit();
			if (update) {
				setRewriteWebParams();
				setLanguageButtonImage(4);
			}
			exitReveal(update);
		});

		langNavButton.setVisibility(View.GONE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ScaleAnimation anim = new ScaleAnimation(
					0f, 1f,
					0f, 1f,
					Animation.ABSOLUTE, x, Animation.ABSOLUTE, y);
			anim.setDuration(150);
			anim.setInterpolator(new DecelerateInterpolator());
			langLayout.startAnimation(anim);
			langLayout.setVisibility(View.VISIBLE);
		} else {
			langLayout.setVisibility(View.VISIBLE);
		}
	}

	private void updateLocale() {
		int pref_pos = 0;
		String[] refreshItemsPref = getResources().getStringArray(R.array.update_time);
		for (int i = 0; i < refreshItemsPref.length; i++) {
			if (refreshItemsPref[i].equals(settings.getString("pref_auto_update_position", ""))) {
				pref_pos = i;
			}
		}
		Commons.initLocale(Activity_Main.this);
		MainSettingsFragment.set_web_param_table(Activity_Main.this);
		settings.edit().putString("pref_auto_update_position", getResources().getStringArray(R.array.update_time)[pref_pos]).commit();
		recreate();
	}

	private void exitReveal(boolean update) {
		int[] location = new int[2];
		langNavButton.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1] - langNavButton.getHeight()/2;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ScaleAnimation anim = new ScaleAnimation(
					1f, 0f,
					1f, 0f,
					Animation.ABSOLUTE, x, Animation.ABSOLUTE, y);
			anim.setDuration(150);
			anim.setInterpolator(new DecelerateInterpolator());
			langLayout.startAnimation(anim);
			langLayout.setVisibility(View.INVISIBLE);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override public void onAnimationEnd(Animation animation) {
					langLayout.setVisibility(View.INVISIBLE);
					if (update) {
						updateLocale();
					}
				}
				@Override public void onAnimationRepeat(Animation animation) {}
				@Override public void onAnimationStart(Animation animation) {}
			});
			langNavButton.setVisibility(View.VISIBLE);
		} else {
			langLayout.setVisibility(View.INVISIBLE);
			langNavButton.setVisibility(View.VISIBLE);
			if (update) {
				updateLocale();
			}
		}
	}

	
	public static void enterPincodeDialog(final Activity activity, final OnPincodeInputListener listener) {
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (WebApi.getDomainPreference(activity).equals(".com")) {
			builder.setTitle(activity.getString(R.string.ru_domain_pincode_message));
		} else {
			builder.setTitle(activity.getString(R.string.com_domain_pincode_message));
		}
		
		LayoutInflater inflater = activity.getLayoutInflater();
		
		builder.setView(inflater.inflate(R.layout.pincode_alert, null));
		
		final Dialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
		
		final EditText editname = dialog.findViewById(R.id.edit_password);
		Button btn_apply = dialog.findViewById(R.id.passwd_sett_button);
		btn_apply.setEnabled(false);
		btn_apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = editname.getText().toString();
				listener.onClick(s);
				dialog.dismiss();
			} });
		dialog.setOnDismissListener((di) -> {
				try {
					InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
					inputMgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
		editname.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().trim().length()!=0) {
					btn_apply.setEnabled(true);
				} else {
					btn_apply.setEnabled(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void afterTextChanged(Editable ss) { }
		});
		Button btn_cancel = dialog.findViewById(R.id.passwd_cancel_button);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel();
				dialog.dismiss();
			} });

		editname.requestFocus();
		try {
			InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
			inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void create_about_dlg(int layout_id, String title) {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View textEntryView = mInflater.inflate(layout_id, null, false);
		TextView about_copyright = textEntryView.findViewById(R.id.about_copyright);
		ImageView vk = textEntryView.findViewById(R.id.vk);
		ImageView facebook = textEntryView.findViewById(R.id.facebook);
		ImageView twitter = textEntryView.findViewById(R.id.twitter);
		ImageView instagram = textEntryView.findViewById(R.id.instagram);
		ImageView telegram = textEntryView.findViewById(R.id.telegram);
		ImageView youtube = textEntryView.findViewById(R.id.youtube);
		ImageView ok = textEntryView.findViewById(R.id.ok);
		RelativeLayout change = textEntryView.findViewById(R.id.change_layout);
		RelativeLayout oferta = textEntryView.findViewById(R.id.oferta_layout);
		RelativeLayout policy = textEntryView.findViewById(R.id.policy_layout);
		final String monitoringPlatform = WebApi.getMonitoringPlatform(this);
		ImageView iconView = textEntryView.findViewById(R.id.icon);
		final int[] count = {0};
		final long[] click_time = {0};
		// Ten quick taps on the icon open the hidden domain switch dialog
		iconView.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				if (count[0] == 0) {
					Logger.d("RTTViewer_Activity_Main", "Click task: first click", false);
					click_time[0] = System.currentTimeMillis();
				}
				if (System.currentTimeMillis() - click_time[0] > 3000) {
					Logger.d("RTTViewer_Activity_Main", "Click task: time elapsed. first click", false);
					click_time[0] = System.currentTimeMillis();
					count[0] = 1;
				} else {
					count[0]++;
					Logger.d("RTTViewer_Activity_Main", "Click task: count = " + count[0], false);
				}
				if (count[0] == 10) {
					Logger.d("RTTViewer_Activity_Main", "Click task: Ready!", false);
					count[0] = 0;
					enterPincodeDialog(Activity_Main.this, new OnPincodeInputListener() {
						@Override
						public void onClick(String input) {
							if (WebApi.getDomainPreference(getApplicationContext()).equals(".com")) {
								if (input.equals("8430")) {
									CustomTools.ShowToast(getApplicationContext(), getString(R.string.ru_enable_message));
									settings_editor.putString("pref_domain", ".ru").commit();
								}
							} else if (WebApi.getDomainPreference(getApplicationContext()).equals(".ru")) {
								if (input.equals("3864")) {
									CustomTools.ShowToast(getApplicationContext(), getString(R.string.en_enable_message));
									settings_editor.putString("pref_domain", ".com").commit();
								}
							}
							try {
								InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								inputMgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
							ActivityCompat.recreate(Activity_Main.this);
						}
						@Override
						public void onCancel() {
							try {
								InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								inputMgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		});
		
		String version = "";
		if (layout_id == R.layout.about_help) {
			try {
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				version = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Logger.e("RTTViewer_Activity_Main", "", e, true);
			}		
			TextView about_options = textEntryView.findViewById(R.id.about_center);
			about_options.setText(getString(R.string.about_help_text, version));
			
			boolean use_hosting;
			use_hosting = !WebApi.getMonitoringPlatform(this, "").equals("");
			use_hosting = use_hosting && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(this, ""));
			use_hosting = use_hosting || settings.getString("pref_lgt_login", "").contains("*");
			if (use_hosting) {
				about_copyright.setText(getString(R.string.about_help_hosting,
				"http://" + monitoringPlatform));
				policy.setVisibility(View.INVISIBLE);
				oferta.setVisibility(View.INVISIBLE);
				vk.setVisibility(View.GONE);
				facebook.setVisibility(View.GONE);
				twitter.setVisibility(View.GONE);
				instagram.setVisibility(View.GONE);
				telegram.setVisibility(View.GONE);
				youtube.setVisibility(View.GONE);
				ok.setVisibility(View.GONE);
				textEntryView.findViewById(R.id.about_social).setVisibility(View.GONE);
			}
		}

		if (Commons.getCurrentLocale(this).equalsIgnoreCase("en") ||
            Commons.getCurrentLocale(this).equalsIgnoreCase("es") ||
			Commons.getCurrentLocale(this).equalsIgnoreCase("et")) {
			vk.setVisibility(View.GONE);
			ok.setVisibility(View.GONE);
		}

		change.setOnClickListener((v) -> {
			String ver_text = CustomTools.get_string(this, "ver_" +
			Constants.versions[0].replace(".", "_"));
			ChangesDlg.create_changes_dlg(this, this, R.layout.changes_dlg_white,
			    1, Constants.versions[0], ver_text);
		});
		
		oferta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(WebApi.getTermsPath(Activity_Main.this));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} });
		
		policy.setOnClickListener(v -> {
				oldUsername = settings.getString("pref_lgt_login", "");
				FirstRunActivity.startForResult(Activity_Main.this, 3, 10004);
		} );
		
		vk.setOnClickListener(v -> startSocial(WebApi.getSocialUrl(this, 0)));
		facebook.setOnClickListener(v -> {
			String url = WebApi.getSocialUrl(this, 1);
			if (url.length() != 0) {
				Uri ur = Uri.parse(getFacebookUrl(url)); //get fb's native uri
				Intent intent = new Intent(Intent.ACTION_VIEW, ur);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				} catch (Exception e) {
					Uri uri = Uri.parse(WebApi.getSocialUrl(this, 1));
					Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(intent1);
					} catch (Exception ex) {
						CustomTools.ShowToast(this, getString(R.string.app_open_error));
					}
				}
			}
		});

		instagram.setOnClickListener(v -> startSocial(WebApi.getSocialUrl(this, 2)));
		twitter.setOnClickListener(v -> startSocial(WebApi.getSocialUrl(this, 3)));
		telegram.setOnClickListener(v -> startSocial(WebApi.getSocialUrl(this, 4)));
		youtube.setOnClickListener(v -> startSocial(WebApi.getSocialUrl(this, 5)));
		ok.setOnClickListener(v -> startSocial(WebApi.getSocialUrl(this, 6)));
		
		final Dialog text_dialog = new Dialog(this, R.style.AppTheme);
		
		text_dialog.setTitle(title);
		text_dialog.setContentView(textEntryView);
		text_dialog.setCancelable(true);
		text_dialog.setCanceledOnTouchOutside(false);
		text_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				text_dialog.dismiss();
			} });
		text_dialog.show();
	}

	private void startSocial(String url) {
		if (url.length() != 0) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (Exception ex) {
				CustomTools.ShowToast(this, getString(R.string.app_open_error));
			}
		}
	}
	public String getFacebookUrl(String facebook_url) {

		PackageManager packageManager = getPackageManager();
		try {
			int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
			if (versionCode >= 3002850) {
				return "fb://facewebmodal/f?href=" + facebook_url;
			} else {
				return "fb://page/" + splitUrl(this, facebook_url);
			}
		} catch (PackageManager.NameNotFoundException e) {
			return facebook_url; //normal web url
		}
	}

	public static String splitUrl(Context context, String url) {
		String newUrl = null;
		if (null == context) {
			return null;
		}
		try {
			String[] parts = url.split(".com/");
			if (parts.length == 2) {
				newUrl = parts[1];
			} else {
				newUrl = url;
			}
		} catch (Exception e) {
			newUrl = url;
		}
		return newUrl;
	}

	private void initInfoDialog() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
