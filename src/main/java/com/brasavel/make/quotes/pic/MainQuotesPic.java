/*
 * Lets the user style a quote over a background picture and save the result as a PNG. onCreate
 * builds ads, the image loader, the photo area and the controls, then loadTextQuotes turns the
 * intent's "stt" text into two lists: arrayListText, one coloured entry per position, and arrLine,
 * the positions shown as line breaks. Colour picks go through setTextHtml, which rebuilds the
 * shown HTML from those two lists over the MIN_SELECT to MAX_SELECT range. Backgrounds come from
 * asset URIs or the device gallery and are shown through ImageLoader. Saving asks for write
 * permission, captures rootView on the UI thread, then writes the file in a background task and
 * offers share or review.
 */
package com.brasavel.make.quotes.pic;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.ActionMode.Callback;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.brasavel.make.quotes.pic.colorpicker.ColorPickerDialog;
import com.brasavel.make.quotes.pic.gallery.MainGalleryAPI;
import com.brasavel.make.quotes.pic.viewcustom.MultiTouchListener;
import com.libs.horizontallistview.HorizontalListView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements OnClickListener itself, so every toolbar button wired in GUI reaches onClick, which
 * switches on the view id.
 */
public class MainQuotesPic extends FragmentActivity implements OnClickListener {
	private Context context = this;
	private Activity mAct = this;

	private TextView tv_show_quotes;
	private RelativeLayout view_resize_quotes;
	private RelativeLayout view_size_text;
	private RelativeLayout view_text_font;
	private RelativeLayout contain_image;
	private RelativeLayout rootView;
	private RelativeLayout rootControll,mainmenu;

	/**
	 * Asset URIs behind listBackground. It is empty until GUI's posted runnable fills it. Item
	 * clicks read it by position, so it must stay in the same order as the adapter's items.
	 */
	private ArrayList<String> arrBackground;

	/**
	 * Capture of rootView made in CaptureImageTask.onPreExecute and written out by SaveImageTask;
	 * null when the capture threw.
	 */
	private Bitmap myBitmap;
	private Handler handler;
	private ImageLoader imageLoader;
	/**
	 * One ObjectText per shown position, holding its character (or '\n' at a break) and its colour
	 * string. setTextHtml indexes it with the selection offsets and rewrites the colours in place.
	 */
	private ArrayList<ObjectText> arrayListText;
	/**
	 * Positions in arrayListText that are drawn as the break string instead of their character.
	 * loadTextQuotes replaces it with the list from ConfigApp.getLineText.
	 */
	private ArrayList<Integer> arrLine;
	private int SCREEN_WIDTH, SCREEN_HEIGHT;
	/**
	 * Absolute path of the PNG most recently written by SaveImage, read by the share button in
	 * reviewPhotoDialog.
	 */
	private String tempimagepath;
	private HorizontalScrollView scrollView;
	private HorizontalListView listTextFont;
	private HorizontalListView listBackground;
	private EditText edt_quotes;

	private AdsNetworkConfig ads;
	private String textQuotes;

	private String titleAcitonMode;
	private Typeface typeface;
	private int SIZE_TEXT = 17;
	/**
	 * Passed to getColorPicker to choose which setting the picked colour updates: text, shadow,
	 * text-box fill or text-box stroke.
	 */
	private final int TYPE_TEXT_COLOR = 0, TYPE_TEXT_BOUND_COLOR = 1,TYPE_TEXT_COLOR_BACKGROUND=3,TYPE_TEXT_COLOR_STOKE=4;
	/**
	 * ARGB colours for the text box fill, its stroke, the text and the shadow. COLOR_TEXT is the
	 * picker's starting colour, while each character's own colour lives in arrayListText.
	 */
	private int COLOR_TEXT_BACKGROUND = 0x33CC33CC,COLOR_TEXT_STOKE=0x55FFFFFF, COLOR_TEXT = 0xffffffff,
			COLOR_SHADOWLAYER = 0xff44FF44;
	/**
	 * When false, the theme and shadow-colour paths give tv_show_quotes a transparent background
	 * instead of applying shape or the shadow colour. The theme dialog's checkbox flips it.
	 */
	private boolean isUseTheme =true;
	/**
	 * White, the colour every entry gets from loadTextQuotes. Colours are strings placed straight
	 * into font tags.
	 */
	private final String COLOR_DEFAUL="#FFffFF";
	/**
	 * One drawable shared by the theme dialog, its preview and the colour picker. Each change
	 * mutates the same object that tv_show_quotes may already be drawing.
	 */
	GradientDrawable shape;
	/**
	 * Break markup written by loadTextQuotes and passed to setTextHtml for every arrLine position.
	 */
	private String _strBr = "<br>";
	/**
	 * MIN_SELECT and MAX_SELECT bound the half-open range of arrayListText that the next text
	 * colour covers. INT_RADIUS and INT_STOKE are the box's corner radius and stroke width. The
	 * theme seek bars hold them times 100, so 18 starts its bar at 1800.
	 */
	private int MIN_SELECT = 0, MAX_SELECT = 0,INT_RADIUS=18,INT_STOKE=5;
	/**
	 * Shadow settings for tv_show_quotes. dialogShadowLayer maps its bars as radius = progress /
	 * 10 and dx or dy = progress / 10 - 20. A 0 to 400 bar therefore covers -20 to 20, and the
	 * default 2 sits at 220.
	 */
	private float radius = 8, dx = 2, dy = 2;
	/**
	 * Request codes that onActivityResult and onRequestPermissionsResult use to tell the gallery
	 * pick and the two permission requests apart.
	 */
	private final int RESULT_LOAD_IMAGE = 101,
			MY_PERMISSIONS_REQUEST_READ_MEDIA = 123,
			MY_PERMISSIONS_REQUEST_WRITE_MEDIA = 124;
	/**
	 * Folder under the external storage root where SaveImage writes; it is created on each save if
	 * absent.
	 */
	public static String DefaultFolderName = "/MyPhotoQuotes";
	GestureDetector gd;
	/**
	 * Stays -1 until an alignment button in the theme dialog is pressed, so until then the preview
	 * keeps its layout gravity.
	 */
	int PARAGRAPH = -1;
	/**
	 * SharedPreferences file name read and written by getNewInstallApp and setNewInstallApp.
	 */
	private String prefname3 = "datanewinstall3";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(0xff008B8B));

		// Title shown on the custom selection action mode in onPrepareActionMode.
		titleAcitonMode = "Tùy Chỉnh";

		// Default font, one of the 21 files fonts/0.ttf to fonts/20.ttf listed by setdataFontext.
		typeface = Typeface.createFromAsset(getAssets(), "fonts/18.ttf");
		arrayListText = new ArrayList<ObjectText>();
		arrLine = new ArrayList<Integer>();
		ads = new AdsNetworkConfig(mAct);
		ads.config();
		LinearLayout rootAdsView = (LinearLayout) findViewById(R.id.rootAdsView);
		ads.showBanner(rootAdsView);
		// Order matters here. gd must exist before the touch listener below uses it. imageLoader
		// must be set up before GUI hands it to AdapterBackground. initPhoto must run before GUI
		// because getSizeImg reads SCREEN_HEIGHT.
		EventTextView();
		initImageLoader();
		initPhoto();
		GUI();

		tv_show_quotes = (TextView) findViewById(R.id.tv_show_quotes);

		view_resize_quotes = (RelativeLayout) findViewById(R.id.button_move_status);
		view_resize_quotes.setOnTouchListener(new MultiTouchListener(90));

		edt_quotes = (EditText) findViewById(R.id.edt_show_quotes);
		// The editor stays hidden until button_edit_text swaps it in for the styled view.
		edt_quotes.setVisibility(View.GONE);
		Intent intent = getIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The quote arrives in the "stt" extra, so the starting intent has to carry extras for
		// getExtras() to return them.
		textQuotes = intent.getExtras().getString("stt");

		loadTextQuotes(textQuotes);

		tv_show_quotes.setGravity(Gravity.CENTER);
		edt_quotes.setGravity(Gravity.CENTER);
		// Applies the default shadow (radius 8, offset 2, 2) before any dialog changes it.
		tv_show_quotes.setShadowLayer(radius, dx, dy, COLOR_SHADOWLAYER);
		tv_show_quotes.setTypeface(typeface);
		edt_quotes.setTypeface(typeface);

		// Touches go to gd first. Returning false leaves the TextView to handle the event itself,
		// which keeps text selection working.
		tv_show_quotes.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				gd.onTouchEvent(event);
				return false;
			}
		});
		// The selection action mode drives colouring by range. Its menu is swapped for
		// R.menu.main, and the italic item applies no style: it records the selection into
		// MIN_SELECT and MAX_SELECT for the next text colour pick.
		tv_show_quotes.setCustomSelectionActionModeCallback(new Callback() {

			@Override
			public void onDestroyActionMode(ActionMode actionmode) {

			}

			@Override
			public boolean onCreateActionMode(ActionMode actionmode, Menu menu) {
				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode actionmode, Menu menu) {
				MenuInflater inflater = actionmode.getMenuInflater();
				// onPrepareActionMode can run more than once per mode. The findItem check stops
				// R.menu.main from being inflated into the menu again.
				if (menu.findItem(R.id.italic) == null)
					inflater.inflate(R.menu.main, menu);
				actionmode.setTitle(titleAcitonMode);
				LayoutInflater inflator = LayoutInflater.from(context);
				View v = inflator.inflate(R.layout.customview, null);

				actionmode.setCustomView(v);
				// Select all, cut and copy are removed, leaving only the app's own items.
				menu.removeItem(android.R.id.selectAll);
				menu.removeItem(android.R.id.cut);
				menu.removeItem(android.R.id.copy);
				return true;
			}

			@Override
			public boolean onActionItemClicked(ActionMode actionmode,
					MenuItem item) {
				int min, max;
				switch (item.getItemId()) {
				case R.id.italic:
					// Without focus the whole text is used. With focus, min and max order the two
					// ends, so selecting from 7 back to 3 gives 3 to 7. Math.max clamps a -1 (no
					// selection) to 0.
					min = 0;
					max = tv_show_quotes.getText().length();
					if (tv_show_quotes.isFocused()) {
						final int selStart = tv_show_quotes
								.getSelectionStart();
						final int selEnd = tv_show_quotes.getSelectionEnd();

						min = Math.max(0, Math.min(selStart, selEnd));
						max = Math.max(0, Math.max(selStart, selEnd));
					}
					// Stored for the next TYPE_TEXT_COLOR pick, which passes them to setTextHtml.
					MIN_SELECT = min;
					MAX_SELECT = max;
					actionmode.finish();
					return true;
				default:
					break;
				}
				return false;
			}
		});

		// At start mainmenu slides in and rootControll stays hidden. GUI already made rootControll
		// GONE, so its slide-out does not disable the text.
		slideViewControll(rootControll, true);
		slideViewControll(mainmenu, false);

	}

	/**
	 * Fills listTextFont with the asset paths fonts/0.ttf to fonts/20.ttf. A tap loads the chosen
	 * font and sets it on both tv_show_quotes and edt_quotes so the two views match. If loading
	 * throws, a toast is shown and the current font stays.
	 */
	private void setdataFontext() {
		final ArrayList<String> item_text = new ArrayList<String>();
		for (int i = 0; i < 21; i++) {
			String s = "fonts/" + i + ".ttf";
			item_text.add(s);
		}

		AdapterTextStyle adapterText = new AdapterTextStyle(getApplication(),
				R.layout.layout_text, item_text);
		listTextFont.setAdapter(adapterText);
		listTextFont.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					String path_Font = item_text.get(position);
					Typeface tf = Typeface.createFromAsset(context.getAssets(),
							path_Font);
					tv_show_quotes.setTypeface(tf);
					edt_quotes.setTypeface(tf);
				} catch (Exception e) {
					Toast.makeText(getApplication(),
							"Máy bạn không hỗ trợ kiểu chữ này",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * Rebuilds tv_show_quotes from arrText in three parts. [0, min) and [max, size) keep their own
	 * colours and are grouped into runs, each wrapped in one font tag. [min, max) is recoloured to
	 * color and wrapped in a single tag. Positions listed in arrLine emit br in place of their
	 * character, and all others are HTML-escaped. Example: colours A, A, B in the prefix give two
	 * runs, <font color=A>xx</font><font color=B>y</font>. Because arrText is updated, later calls
	 * keep earlier colours outside the new range.
	 */
	private void setTextHtml(ArrayList<ObjectText> arrText, String color,
			int min, int max, String br) {
		String textHtmlFirst = "", textHtml1 = "", textHtmlLast = "";
		// The prefix part runs only when min is above 0. listText is sized to min entries, one per
		// character, which is the most runs the prefix can have, so index never passes its end.
		if (min > 0) {
			ArrayList<ObjectText> listText = new ArrayList<ObjectText>();
			for (int i = 0; i < min; i++) {
				ObjectText ot = new ObjectText();
				ot.text = "";
				listText.add(ot);
			}
			// Seeding with entry 0's colour puts the first character into run 0. Colours are
			// compared with ==, so a run also ends where the String object changes, even when the
			// text is the same; the split runs render the same colour.
			String color_beford = arrText.get(0).getColor();
			int index = 0;
			for (int i = 0; i < min; i++) {

				if (arrText.get(i).getColor() == color_beford) {

					// index_BR records that position i is a break, so its character is not
					// appended after the br.
					int index_BR = -1;
					for (int j = 0; j < arrLine.size(); j++) {
						if (i == arrLine.get(j)) {
							listText.get(index).text = listText.get(index).text
									+ br;
							index_BR = i;

						}
					}

					if (index_BR == -1) {
						listText.get(index).text = listText.get(index).text
								+ TextUtils.htmlEncode("" + arrText.get(i).getCharacter());

					}
					listText.get(index).setColor(color_beford);

				} else {
					// A colour change starts a new run; the character goes into it and the run
					// takes that colour.
					index = index + 1;
					int index_BR = -1;
					for (int j = 0; j < arrLine.size(); j++) {
						if (i == arrLine.get(j)) {
							listText.get(index).text = listText.get(index).text
									+ br;
							index_BR = i;

						}
					}

					if (index_BR == -1) {
						listText.get(index).text = listText.get(index).text
								+ TextUtils.htmlEncode("" + arrText.get(i).getCharacter());

					}
					color_beford = arrText.get(i).getColor();
					listText.get(index).setColor(color_beford);

				}

			}

			// Only runs 0 to index were filled. The unused pre-sized entries stay empty and are
			// not emitted.
			for (int i = 0; i < index + 1; i++) {
				textHtmlFirst = textHtmlFirst + "<font color="
						+ listText.get(i).getColor() + ">"
						+ listText.get(i).text + "</font>";

			}

		}
		// When max equals arrText.size(), this trailing part is skipped. get(max) below needs max
		// to be below the size.
		if (max < arrText.size()) {
			ArrayList<ObjectText> listText = new ArrayList<ObjectText>();
			for (int i = max; i < arrText.size(); i++) {
				ObjectText ot = new ObjectText();
				ot.text = "";
				listText.add(ot);

			}
			// Suffix runs start from the colour of entry max, mirroring the prefix loop.
			String color_beford = arrText.get(max).getColor();
			int index = 0;
			for (int i = max; i < arrText.size(); i++) {

				if (arrText.get(i).getColor() == color_beford) {

					int index_BR = -1;
					for (int j = 0; j < arrLine.size(); j++) {
						if (i == arrLine.get(j)) {
							listText.get(index).text = listText.get(index).text
									+ br;
							index_BR = i;

						}
					}

					if (index_BR == -1) {
						listText.get(index).text = listText.get(index).text
								+ TextUtils.htmlEncode("" + arrText.get(i).getCharacter());

					}
					listText.get(index).setColor(color_beford);

				} else {
					index = index + 1;
					int index_BR = -1;
					for (int j = 0; j < arrLine.size(); j++) {
						if (i == arrLine.get(j)) {
							listText.get(index).text = listText.get(index).text
									+ br;
							index_BR = i;

						}
					}

					if (index_BR == -1) {
						listText.get(index).text = listText.get(index).text
								+ TextUtils.htmlEncode("" + arrText.get(i).getCharacter());

					}
					color_beford = arrText.get(i).getColor();
					listText.get(index).setColor(color_beford);

				}

			}

			// Emits the index + 1 suffix runs in order; they are placed after the selected part.
			for (int i = 0; i < index + 1; i++) {
				textHtmlLast = textHtmlLast + "<font color="
						+ listText.get(i).getColor() + ">"
						+ listText.get(i).text + "</font>";

			}

		}

		// Walks the selected range, appending each character or a break and overwriting each
		// entry's colour with color. Later calls then see these entries as one run.
		for (int i = min; i < max; i++) {
			int iBR = -1;
			for (int j = 0; j < arrLine.size(); j++) {
				if (i == arrLine.get(j)) {
					textHtml1 = textHtml1 + br;
					iBR = i;

				}
			}

			if (iBR == -1) {
				textHtml1 = textHtml1 + TextUtils.htmlEncode("" + arrText.get(i).getCharacter());

			}

			arrText.get(i).setColor(color);

		}

		// After the loop entry min holds color, so the tag takes the new colour. When min equals
		// max the loop does nothing, the tag wraps an empty string, and the entry's own colour is
		// used.
		textHtml1 = "<font color=" + arrText.get(min).getColor() + ">"
				+ textHtml1 + "</font>";

		// Prefix, selection and suffix are joined in order, so the text keeps its original
		// sequence and only colours change.
		tv_show_quotes.setText(Html.fromHtml(textHtmlFirst + textHtml1
				+ textHtmlLast));

		// Logs the entry count beside the shown text length for comparison.
		Log.e("arrText = " + arrText.size(), "tv_show_quotes = "
				+ tv_show_quotes.getText().length());

	}

	/**
	 * Records the screen size used by getSizeImg and onActivityResult and prepares rootView. It
	 * then puts the demo picture into contain_image as a full-size, centre-cropped view handled by
	 * MultiTouchListener.
	 */
	private void initPhoto() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		SCREEN_WIDTH = displayMetrics.widthPixels;
		SCREEN_HEIGHT = displayMetrics.heightPixels;
		contain_image = (RelativeLayout) findViewById(R.id.contain_image);
		rootView = (RelativeLayout) findViewById(R.id.rootView);
		// CaptureImageTask.onPostExecute turns the drawing cache off again after a save.
		rootView.setDrawingCacheEnabled(true);
		rootView.buildDrawingCache(true);

		ImageView photoView = new ImageView(this);
		photoView.setImageResource(R.drawable.img_demo);
		photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		photoView.setLayoutParams(lp);
		photoView.setOnTouchListener(new MultiTouchListener(-3));// PHOTO
		contain_image.addView(photoView);
	}

	/**
	 * Looks up the panels and hides them, fills the font and background lists, and sizes the
	 * background list with getSizeImg. It also wires the text-size bar and routes every toolbar
	 * button to onClick.
	 */
	private void GUI() {
		arrBackground = new ArrayList<String>();
		shape = new GradientDrawable();
		handler = new Handler();
		mainmenu=(RelativeLayout) findViewById(R.id.mainmenu);
		mainmenu.setVisibility(View.GONE);
		rootControll = (RelativeLayout) findViewById(R.id.rootControll);
		rootControll.setVisibility(View.GONE);
		view_size_text = (RelativeLayout) findViewById(R.id.view_size_text);
		view_size_text.setVisibility(View.GONE);
		view_text_font = (RelativeLayout) findViewById(R.id.view_text_font);
		view_text_font.setVisibility(View.GONE);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		listTextFont = (HorizontalListView) findViewById(R.id.list_font_text);
		setdataFontext();

		listBackground = (HorizontalListView) findViewById(R.id.listBackground);
		// The strip is pinned to the bottom and is one eighth of the screen tall, for example 240
		// px on a 1920 px screen. The adapter gets the same size for its items.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, getSizeImg());
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);

		listBackground.setLayoutParams(lp);
		final AdapterBackground adapterBackground = new AdapterBackground(
				context, imageLoader, getSizeImg());
		listBackground.setAdapter(adapterBackground);
		new Thread() {
			public void run() {
				Looper.prepare(); // trên thread khác
				// handler was created on the UI thread, so the Runnable runs there and the adapter
				// is filled on the UI thread. The started thread only prepares its own Looper and
				// quits it, so loop() returns and the thread ends.
				handler.post(new Runnable() {
					public void run() {
						// arrBackground and the adapter get the same list, so a clicked position
						// maps to the right URI.
						arrBackground = getPhotos();
						adapterBackground.addAll(arrBackground);
					}
				});
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
		listBackground.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The old picture view is removed first, so one picture view stays in
				// contain_image.
				contain_image.removeAllViews();
				final ImageView imageView = new ImageView(context);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				imageView.setLayoutParams(lp);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setOnTouchListener(new MultiTouchListener(-3)); // BACKGROUND
				contain_image.addView(imageView);
				// The strip closes after a pick; button_background opens it again.
				listBackground.setVisibility(View.GONE);

				// ImageLoader loads the asset asynchronously, and the listener puts a loading icon
				// in the view until the picture arrives.
				imageLoader.displayImage(arrBackground.get(position), imageView,
						new SimpleImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								imageView
										.setImageResource(R.drawable.icon_loading_imageloader);
								super.onLoadingStarted(imageUri, view);
							}

						});

			}

		});
		SeekBar singleSeekBar = (SeekBar) findViewById(R.id.seebar_text_size);

		// Progress is used directly as the text size in sp, so the range is 0 to 100 and the bar
		// starts at the default 17.
		singleSeekBar.setMax(100);
		singleSeekBar.setProgress(SIZE_TEXT);
		singleSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						SIZE_TEXT = progress;
						tv_show_quotes.setTextSize(SIZE_TEXT);
						edt_quotes.setTextSize(SIZE_TEXT);
					}
				});

		findViewById(R.id.btn_custom_text).setOnClickListener(this);
		findViewById(R.id.button_text_color).setOnClickListener(this);
		findViewById(R.id.button_apply_change).setOnClickListener(this);
		findViewById(R.id.button_edit_text).setOnClickListener(this);
		findViewById(R.id.button_size_text_buond).setOnClickListener(this);
		findViewById(R.id.button_text_size).setOnClickListener(this);
		findViewById(R.id.button_text_font).setOnClickListener(this);
		findViewById(R.id.button_text_theme).setOnClickListener(this);
		findViewById(R.id.button_resize).setOnClickListener(this);
		findViewById(R.id.button_photo).setOnClickListener(this);
		findViewById(R.id.button_background).setOnClickListener(this);
		findViewById(R.id.button_save_image).setOnClickListener(this);
		findViewById(R.id.button_help).setOnClickListener(this);
	
	}

	/**
	 * One eighth of the screen height in pixels; 0 if called before initPhoto sets SCREEN_HEIGHT.
	 */
	private int getSizeImg() {
		return SCREEN_HEIGHT / 8;
	}

	/**
	 * Sets up the shared ImageLoader with a disc cache in .temp_tmp under external storage, a
	 * weak-reference memory cache, exact scaling and RGB_565 bitmaps. Any exception is swallowed.
	 * If the exception comes before getInstance, imageLoader stays null.
	 */
	private void initImageLoader() {
		try {

			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.temp_tmp";
			File tempDir = new File(path);
			tempDir.mkdirs();

			File cacheDir = StorageUtils.getOwnCacheDirectory(context, path);
			DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
					.cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Config.RGB_565).build();

			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context).defaultDisplayImageOptions(
					defaultDisplayImageOptions).discCache(
					new UnlimitedDiscCache(cacheDir)).memoryCache(
					new WeakMemoryCache()).build();

			imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);

		} catch (Exception e) {
		}
	}

	private ArrayList<String> getPhotos() {
		ArrayList<String> item = new ArrayList<String>();
		for (int i = 0; i <= 117; i++) {
			item.add("assets://data/background/backgound_" + i);

		}
		return item;
	}

	/**
	 * Opens the gallery picker once read permission is held. Without it the method only requests
	 * the permission and returns; onRequestPermissionsResult then calls getFiles if it is granted.
	 */
	private void getFilesPermistion() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
					MY_PERMISSIONS_REQUEST_READ_MEDIA);
			return;
		} else {
			getFiles();
		}

	}

	/**
	 * Same pattern for saving: methodSave runs now if write permission is held, otherwise after
	 * onRequestPermissionsResult sees it granted.
	 */
	private void setFilesPermistion() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat
					.requestPermissions(
							this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							MY_PERMISSIONS_REQUEST_WRITE_MEDIA);
			return;
		} else {
			methodSave();
		}
	}

	/**
	 * Each request asks for one permission, so only the first result is checked. A denial, or an
	 * empty result when the request was interrupted, does nothing, and the user must press the
	 * button again.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_READ_MEDIA:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				getFiles();

			}
			return;
		case MY_PERMISSIONS_REQUEST_WRITE_MEDIA:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				methodSave();

			}
			return;
		}
	}

	/**
	 * The picked image comes back to onActivityResult under RESULT_LOAD_IMAGE.
	 */
	private void getFiles() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
	}

	/**
	 * While the editor is visible, every button except button_background shows dialogApplyEditText
	 * and returns before its main action. Nothing else changes until the edit is kept or dropped.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Swaps the menus: rootControll slides in and mainmenu slides out.
		case R.id.btn_custom_text:
			if (edt_quotes.getVisibility() == View.VISIBLE) {
				dialogApplyEditText();
				return;
			}
			slideViewControll(rootControll, false);
			slideViewControll(mainmenu, true);
			break;
		// INVISIBLE keeps the text's size in the layout, so the box keeps its area while its
		// background marks the bounds.
		case R.id.button_resize:
			if (edt_quotes.getVisibility() == View.VISIBLE) {
				dialogApplyEditText();
				return;
			}
			if (tv_show_quotes.getVisibility() == View.VISIBLE) {
				tv_show_quotes.setVisibility(View.INVISIBLE);
				view_resize_quotes.setBackgroundResource(R.drawable.background_text_quotes);
			} else {
				tv_show_quotes.setVisibility(View.VISIBLE);
				view_resize_quotes
						.setBackgroundColor(0x00FFFFFF);
			}
			break;
		// Apply works in steps: show the text again, confirm any pending edit, and close an open
		// size or font panel back to the toolbar. Only when none of these applied does it reset
		// the selection and swap the menus back.
		case R.id.button_apply_change:
			if (tv_show_quotes.getVisibility() != View.VISIBLE) {
				tv_show_quotes.setVisibility(View.VISIBLE);
				view_resize_quotes
						.setBackgroundColor(0x00FFFFFF);
			}

			if (edt_quotes.getVisibility() == View.VISIBLE) {
				dialogApplyEditText();
				return;
			}
			if (view_size_text.getVisibility() == View.VISIBLE) {
				view_size_text.setVisibility(View.GONE);
				view_text_font.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				return;
			}
			if (view_text_font.getVisibility() == View.VISIBLE) {
				view_size_text.setVisibility(View.GONE);
				view_text_font.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				return;
			}

			// Closing the menus resets the selection to the whole text, so the next colour change
			// covers every character.
			MIN_SELECT = 0;
			MAX_SELECT = arrayListText.size();

			slideViewControll(rootControll, true);
			slideViewControll(mainmenu, false);
			break;
		case R.id.button_text_font:
			if (edt_quotes.getVisibility() == View.VISIBLE) {
				dialogApplyEditText();
				return;
			}
			view_text_font.setVisibility(View.VISIBLE);
			view_size_text.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
			break;
		case R.id.button_text_size:
			if (edt_quotes.getVisibility() == View.VISIBLE) {
				dialogApplyEditText();
				return;
			}
			view_size_text.setVisibility(View.VISIBLE);
			view_text_font.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
			break;
		case R.id.button_size_text_buond:
			if (edt_quotes.getVisibility() == View.VISIBLE) {
				dialogApplyEditText();
				return;
			}
			dialogShadowLayer();
			break;
		case R.id.button_text_theme:
			if (edt_quotes.getVisibility() == View.VISIBLE) {
				dialogApplyEditText();
				return;
			}
			dialogThemeBackgroundText();
			break;
		case R.id.button_photo:
			if (edt_quotes.getVisibility() == View.VISIBLE) {
				dialogApplyEditText();
				return;
			}
			getFilesPermistion();
			break;

		// If Var.getShowGUI(context) returns false, GuideActivity opens instead of the picker.
		case R.id.button_text_color:
			if (edt_quotes.getVisibility() == View.VISIBLE) {
				dialogApplyEditText();
				return;
			}
			if (!Var.getShowGUI(context)) {
				startActivity(new Intent(context, GuideActivity.class));
				break;
			}
			// A whole-text selection only writes a log line; the picker opens either way.
			if (MAX_SELECT == arrayListText.size()) {
				Log.e("ok", "Show dialog ");
			}
			getColorPicker(context, TYPE_TEXT_COLOR, COLOR_TEXT);
			break;
		// Shows the plain-text editor in place of the styled view. Leaving the editor goes through
		// dialogApplyEditText.
		case R.id.button_edit_text:
			if (edt_quotes.getVisibility() == View.VISIBLE) {
				dialogApplyEditText();
				return;
			}

			edt_quotes.setVisibility(View.VISIBLE);
			tv_show_quotes.setVisibility(View.GONE);
			break;
		// Works even while editing; it only toggles the background strip.
		case R.id.button_background:
			if (listBackground.getVisibility() == View.VISIBLE) {
				listBackground.setVisibility(View.GONE);
			} else {
				listBackground.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.button_save_image:
			if (edt_quotes.getVisibility() == View.VISIBLE) {
				dialogApplyEditText();
				return;
			}
			// Saving starts with the write-permission check in setFilesPermistion.
			setFilesPermistion();
			break;
		case R.id.button_help:
			if (edt_quotes.getVisibility() == View.VISIBLE) {
				dialogApplyEditText();
				return;
			}
			startActivity(new Intent(context, GuideActivity.class));

			break;
		default:
			break;
		}
	}

	/**
	 * Opens a ColorPickerDialog with an alpha slider, starting at initialColor. The chosen colour
	 * goes to the target picked by type, whose case values match the TYPE_ constants.
	 */
	public void getColorPicker(Context context, final int type,
			final int initialColor) {

		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(context,
				initialColor);
		colorPickerDialog.setAlphaSliderVisible(true);
		colorPickerDialog
				.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
					@Override
					public void onColorChanged(int color) {
						switch (type) {
						// Text colour recolours the current selection. The int goes in as a
						// decimal string, so opaque white becomes "-1", and that string is stored
						// in each selected entry.
						case TYPE_TEXT_COLOR:
							COLOR_TEXT = color;
							setTextHtml(arrayListText, "" + color, MIN_SELECT,
									MAX_SELECT, _strBr);

							break;
						// With isUseTheme false the colour is only stored, and the text background
						// is cleared instead of the shadow being set.
						case TYPE_TEXT_BOUND_COLOR:
							COLOR_SHADOWLAYER = color;
							if(isUseTheme){
							tv_show_quotes.setShadowLayer(radius, dx, dy, color);}else{
								tv_show_quotes.setBackgroundColor(0x00FFFFFF);
							}

							break;
						case TYPE_TEXT_COLOR_BACKGROUND:
							COLOR_TEXT_BACKGROUND=color;
							// Fill and stroke mutate the shared shape, which the theme dialog's
							// preview may also draw.
							shape.setColor(color);
							if(isUseTheme){
							tv_show_quotes.setBackgroundDrawable(shape);}else{
								tv_show_quotes.setBackgroundColor(0x00FFFFFF);
							}
							break;
						case TYPE_TEXT_COLOR_STOKE:
							COLOR_TEXT_STOKE=color;
							shape.setStroke(INT_STOKE, color);
							if(isUseTheme){
							tv_show_quotes.setBackgroundDrawable(shape);
							}else{tv_show_quotes.setBackgroundColor(0x00FFFFFF);}
							break;

						default:
							break;
						}
					}
				});
		colorPickerDialog.show();
	}

	/**
	 * hide true plays the slide-out animation and hides v when it ends. false makes v fully
	 * visible and plays the slide-in. During the slide-out, tv_show_quotes is disabled until the
	 * animation ends.
	 */
	private void slideViewControll(final View v, boolean hide) {
		if (hide) {
			Animation slide_out = AnimationUtils.loadAnimation(getApplication(),
					R.anim.slide_out_down);
			v.setAnimation(slide_out);
			// A hidden view is not drawn, so its slide-out never ends and never enables the text again.
			if (v.getVisibility() == View.VISIBLE)
				tv_show_quotes.setEnabled(false);

			slide_out.setAnimationListener(new AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					v.setVisibility(View.GONE);
					tv_show_quotes.setEnabled(true);
				}

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}
			});

		} else {

			v.setVisibility(View.VISIBLE);
			v.setAlpha(1f);
			Animation slide_in = AnimationUtils.loadAnimation(getApplication(),
					R.anim.slide_in_down);
			v.setAnimation(slide_in);
			slide_in.setAnimationListener(new AnimationListener() {
				public void onAnimationEnd(Animation animation) {

				}

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}
			});

		}

	}

	/**
	 * Parses plain text into arrayListText and arrLine and shows it in white. For each index of
	 * the normalised text, a position listed by ConfigApp.getLineText becomes a '\n' entry and a
	 * break in the HTML; any other position becomes its character. Example: a five-character text
	 * with break list [2] gives entries for characters 0, 1, '\n', 3, 4, with the br in the
	 * middle. Every colour is reset to COLOR_DEFAUL, so earlier colouring is lost.
	 */
	private void loadTextQuotes(String textQuotes) {
		arrayListText.clear();
		arrLine.clear();
		textQuotes = ConfigApp.standardized(textQuotes);
		ArrayList<Integer> lineBreaks = ConfigApp.getLineText(textQuotes);
		ArrayList<Integer> arrNL = new ArrayList<Integer>();

		String text = "";
		int posLine = 0;

		for (int i = 0; i < textQuotes.length(); i++) {

			int position = -1;
			// A position listed twice adds a '\n' entry for each listing.
			for (int j = 0; j < lineBreaks.size(); j++) {

				if (i == lineBreaks.get(j)) {
					text = text + _strBr;

					position = i;

					arrNL.add(posLine);
					posLine++;
					ObjectText objectText = new ObjectText();
					objectText.setCharacter('\n');
					objectText.setColor(COLOR_DEFAUL);
					arrayListText.add(objectText);

				}

			}
			if (position == -1) {
				text = text + TextUtils.htmlEncode("" + textQuotes.charAt(i));
				ObjectText objectText = new ObjectText();
				objectText.setCharacter(textQuotes.charAt(i));
				objectText.setColor(COLOR_DEFAUL);
				arrayListText.add(objectText);
			}

		}

		arrLine.clear();
		// From here on arrLine indexes line breaks in the same positions as arrayListText, which
		// setTextHtml depends on.
		arrLine = lineBreaks;

		text = "<font color=" + COLOR_DEFAUL + ">" + text + "</font>";

		tv_show_quotes.setText(Html.fromHtml(text));
		// The editor gets the normalised plain text, not HTML, so edits are re-parsed by this
		// method.
		edt_quotes.setText(textQuotes);
		// By default the selection covers the whole text. setTextHtml colours up to but not
		// including MAX_SELECT, so it is set to size to take in the last entry.
		MAX_SELECT = arrayListText.size();

	}

	/**
	 * Asks whether to keep the edit. Yes re-parses the editor text through loadTextQuotes, which
	 * resets colours, and selects the whole text again. No hides the editor without parsing, so
	 * the styled text keeps its old content while the editor keeps the edited text for next time.
	 */
	protected void dialogApplyEditText() {
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_first);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		((TextView) dialog.getWindow().findViewById(R.id.tv_mss))
				.setText(getString(R.string.string_notification_editext));

		Button b = (Button) dialog.getWindow().findViewById(R.id.btn_cancel);
		b.setText(getText(R.string.strno));
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				edt_quotes.setVisibility(View.GONE);
				tv_show_quotes.setVisibility(View.VISIBLE);

			}
		});
		b = (Button) dialog.getWindow().findViewById(R.id.btn_yes);
		b.setText(getText(R.string.stryes));
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadTextQuotes(edt_quotes.getText().toString());
				edt_quotes.setVisibility(View.GONE);
				tv_show_quotes.setVisibility(View.VISIBLE);
				MIN_SELECT = 0;
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Lets the user set the text box's alignment, padding, corner radius, stroke and colours,
	 * previewed on tv_test_theme. Alignment, padding and radius reach tv_show_quotes as soon as
	 * they change. Yes applies shape, or a clear background when isUseTheme is off. Each seek
	 * bar's progress is set before its listener is attached, so opening the dialog re-applies
	 * nothing but the 20 px padding set directly.
	 */
	protected void dialogThemeBackgroundText() {

		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView( R.layout.dialog_theme_text);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.show();
		final TextView tv_test_theme = (TextView) dialog.getWindow()
				.findViewById(R.id.tv_bg_theme_test);
		CheckBox cb=(CheckBox) dialog.getWindow().findViewById(R.id.checkUseTheme);
		cb.setChecked(isUseTheme);
		// The checkbox flips isUseTheme immediately, before Yes is pressed. The flag then gates
		// the padding, radius and stroke bars and both colour buttons.
		cb.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isUseTheme){
					isUseTheme = false;
				}else{
					isUseTheme = true;
				}
			}
		});
		// shape is rebuilt from the stored radius, fill and stroke, so the preview starts from the
		// current settings.
		shape.setCornerRadius(INT_RADIUS);
		shape.setColor(COLOR_TEXT_BACKGROUND);
		shape.setStroke(INT_STOKE, COLOR_TEXT_STOKE);
		if(isUseTheme){
		tv_test_theme.setBackgroundDrawable( shape);}
		// PARAGRAPH: 0 = left, 1 = center, 2 = right
		switch (PARAGRAPH) {
		case 0:
			tv_test_theme.setGravity(Gravity.LEFT);
			break;
		case 1:
			tv_test_theme.setGravity(Gravity.CENTER);
			break;
		case 2:
			tv_test_theme.setGravity(Gravity.RIGHT);
			break;

		default:
			break;
		}

		// Paragraph
		ImageView tv_left = (ImageView) dialog.getWindow().findViewById(
				R.id.button_text_left);
		ImageView tv_center = (ImageView) dialog.getWindow().findViewById(
				R.id.button_text_center);
		ImageView tv_right = (ImageView) dialog.getWindow().findViewById(
				R.id.button_text_right);
		tv_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_test_theme.setGravity(Gravity.LEFT);
				PARAGRAPH = 0;
				tv_show_quotes.setGravity(Gravity.LEFT);
				edt_quotes.setGravity(Gravity.LEFT);
			}
		});
		tv_center.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_test_theme.setGravity(Gravity.CENTER);
				PARAGRAPH = 1;
				tv_show_quotes.setGravity(Gravity.CENTER);
				edt_quotes.setGravity(Gravity.CENTER);
			}
		});
		tv_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PARAGRAPH = 2;
				tv_test_theme.setGravity(Gravity.RIGHT);
				tv_show_quotes.setGravity(Gravity.RIGHT);
				edt_quotes.setGravity(Gravity.RIGHT);
			}
		});

		// padding
		SeekBar seekBar_padding = (SeekBar) dialog.getWindow().findViewById(
				R.id.seebar_padding);
		seekBar_padding.setMax(4000);
		seekBar_padding.setProgress(2000);
		// Opening the dialog resets both views to 20 px padding, matching the bar's starting value
		// of 2000 / 100.
		tv_test_theme.setPadding(20, 20, 20, 20);
		tv_show_quotes.setPadding(20, 20, 20, 20);
		seekBar_padding
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Integer division gives 0 to 40 px; 1999 gives 19.
						int p = progress / 100;
						
						if(isUseTheme){
						tv_test_theme.setPadding(p, p, p, p);
						tv_show_quotes.setPadding(p, p, p, p);}
					}
				});

		// radius
		SeekBar seekBar_radius = (SeekBar) dialog.getWindow().findViewById(
				R.id.seebar_radius);
		seekBar_radius.setMax(10000);
		// 0 to 10000 maps to a radius of 0 to 100; the default 18 starts the bar at 1800.
		seekBar_radius.setProgress(INT_RADIUS*100);
		seekBar_radius
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						if(isUseTheme){
						int r = progress / 100;
						Log.e("max radius", "progress = "+r);
						INT_RADIUS=r;
						shape.setCornerRadius(INT_RADIUS);
						shape.setColor(COLOR_TEXT_BACKGROUND);
						shape.setStroke(INT_STOKE, COLOR_TEXT_STOKE);
						// The radius is applied to tv_show_quotes right away, not only on Yes.
						tv_show_quotes.setBackgroundDrawable(shape);
						}
					}
				});
		// Stocke
				SeekBar seekBar_stocke = (SeekBar) dialog.getWindow().findViewById(
						R.id.seebar_stocke);
				seekBar_stocke.setMax(3000);
				// 0 to 3000 maps to a stroke of 0 to 30 px; the default 5 starts at 500. Only the
				// preview is redrawn in this listener.
				seekBar_stocke.setProgress(INT_STOKE*100);
				seekBar_stocke
						.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {

							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {

							}

							@Override
							public void onProgressChanged(SeekBar seekBar, int progress,
									boolean fromUser) {
								Log.e("max radius", "progress = "+progress);	
								if(isUseTheme){
									int s = progress / 100;
								INT_STOKE=s;
								shape.setStroke(INT_STOKE, COLOR_TEXT_STOKE);
								
								tv_test_theme.setBackgroundDrawable(shape);
								}
							}
						});
		//button_color_background
				TextView button_color_background = (TextView) dialog.getWindow().findViewById(
						R.id.button_color_background);
				button_color_background.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					if(isUseTheme){
						getColorPicker(context, TYPE_TEXT_COLOR_BACKGROUND, COLOR_TEXT_BACKGROUND);}
					}
				});
				//button_color_stocke
				TextView button_color_stocke = (TextView) dialog.getWindow().findViewById(
						R.id.button_color_stocke);
				button_color_stocke.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					if(isUseTheme){
					getColorPicker(context, TYPE_TEXT_COLOR_STOKE, COLOR_TEXT_STOKE);}
					}
				});

		// Alignment, padding and radius are already applied by now; Yes sets the box background.
		Button b = (Button) dialog.getWindow().findViewById(R.id.btn_yes);
		b.setText(getText(R.string.stryes));
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isUseTheme){
				tv_show_quotes.setBackgroundDrawable(shape);}else{
					tv_show_quotes.setBackgroundColor(0x00FFFFFF);
				}
				dialog.dismiss();
			}
		});

	}

	/**
	 * Edits the shadow radius, offset and colour, previewed on tv_test1 and tv_test2, and Yes
	 * copies them to tv_show_quotes. The bars write straight into radius, dx and dy, so Cancel
	 * closes without restoring them and they stay for the next apply. The colour button goes
	 * through getColorPicker, which applies the shadow colour to tv_show_quotes at once.
	 */
	protected void dialogShadowLayer() {

		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_sizebound);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		final TextView tv_test1 = (TextView) dialog.getWindow().findViewById(
				R.id.tv_test1);
		final TextView tv_test2 = (TextView) dialog.getWindow().findViewById(
				R.id.tv_test2);
		TextView button_color_bound_text = (TextView) dialog.getWindow()
				.findViewById(R.id.button_color_bound_text);
		tv_test1.setShadowLayer(radius, dx, dy, COLOR_SHADOWLAYER);
		tv_test2.setShadowLayer(radius, dx, dy, COLOR_SHADOWLAYER);

		SeekBar seekBar_radius = (SeekBar) dialog.getWindow().findViewById(
				R.id.seebar_radius);

		SeekBar seekBar_dx = (SeekBar) dialog.getWindow().findViewById(
				R.id.seebar_dx);
		SeekBar seekBar_dy = (SeekBar) dialog.getWindow().findViewById(
				R.id.seebar_dy);

		seekBar_radius.setMax(300);
		// The cast applies before the multiply, so a radius of 2.5 starts the bar at 20, which
		// reads back as 2.0. The default 8 gives 80.
		seekBar_radius.setProgress((int)radius * 10);

		seekBar_dx.setMax(400);
		// Inverse of dx = progress / 10 - 20: dx 2 gives 220, which reads back as 2.
		seekBar_dx.setProgress(200 + Math.round(dx * 10));

		seekBar_dy.setMax(400);
		seekBar_dy.setProgress(200 + Math.round(dy * 10));

		seekBar_radius
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// 0 to 300 maps to a radius of 0 to 30 in steps of a tenth.
						radius = progress / 10f;
						tv_test1.setShadowLayer(radius, dx, dy,
								COLOR_SHADOWLAYER);
						tv_test2.setShadowLayer(radius, dx, dy,
								COLOR_SHADOWLAYER);
					}
				});
		seekBar_dx.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				dx = progress / 10f - 20;
				tv_test1.setShadowLayer(radius, dx, dy, COLOR_SHADOWLAYER);
				tv_test2.setShadowLayer(radius, dx, dy, COLOR_SHADOWLAYER);
			}
		});
		seekBar_dy.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				dy = progress / 10f - 20;
				tv_test1.setShadowLayer(radius, dx, dy, COLOR_SHADOWLAYER);
				tv_test2.setShadowLayer(radius, dx, dy, COLOR_SHADOWLAYER);
			}
		});

		Button b = (Button) dialog.getWindow().findViewById(R.id.btn_cancel);
		b.setText(getText(R.string.strno));
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		b = (Button) dialog.getWindow().findViewById(R.id.btn_yes);
		b.setText(getText(R.string.stryes));
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				tv_show_quotes.setShadowLayer(radius, dx, dy, COLOR_SHADOWLAYER);

				dialog.dismiss();
			}
		});
		// color

		button_color_bound_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getColorPicker(context, TYPE_TEXT_BOUND_COLOR, COLOR_SHADOWLAYER);
			}

		});
		dialog.show();

	}

	/**
	 * Handles a gallery pick. It looks up the file path from the MediaStore DATA column and
	 * decodes a subsampled RGB_565 copy only to learn the picture's shape. A new picture view is
	 * then sized to the screen width at that aspect ratio, with sides swapped for 90 or 270
	 * degrees of EXIF rotation. The picture itself is loaded by ImageLoader from the file path.
	 * Any exception is swallowed, leaving contain_image as it was at that point.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
					&& null != data && data.getData() != null) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();

				FileInputStream fis = new FileInputStream(picturePath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				// Sampling keeps memory low; this bitmap is only measured, never displayed.
				options.inSampleSize = 3;
				Bitmap bmOriginal = BitmapFactory.decodeStream(fis, null,
						options);
				fis.close();
				int rotation = getImageOrientation(context, picturePath);
				// Example: a 1000 x 1500 decode on a 1080 px wide screen scales to 1080 x 1620,
				// computed as width times height over width in integer arithmetic.
				Bitmap bmScaleBitmap = Bitmap.createScaledBitmap(bmOriginal,
						SCREEN_WIDTH,
						SCREEN_WIDTH * (bmOriginal.getHeight())
								/ bmOriginal.getWidth(), true);
				int width = 0, height = 0;
				// Rotations of 90 and 270 swap width and height so the view fits the turned image.
				// Other values, including -1 for unknown, keep them.
				switch (rotation) {
				case 0:
					width = bmScaleBitmap.getWidth();
					height = bmScaleBitmap.getHeight();
					break;
				case 90:
					width = bmScaleBitmap.getHeight();
					height = bmScaleBitmap.getWidth();
					break;
				case 180:
					width = bmScaleBitmap.getWidth();
					height = bmScaleBitmap.getHeight();
					break;
				case 270:
					width = bmScaleBitmap.getHeight();
					height = bmScaleBitmap.getWidth();
					break;
				case 360:
					width = bmScaleBitmap.getWidth();
					height = bmScaleBitmap.getHeight();
					Log.e("Rotion = " + rotation + " before W = " + width, "h = "
							+ height);
					break;
				default:
					width = bmScaleBitmap.getWidth();
					height = bmScaleBitmap.getHeight();
					break;
				}

				contain_image.removeAllViews();
				final ImageView imageView = new ImageView(this);
				// The view shows the file through ImageLoader, not the decoded bitmap, at the size
				// set by the layout params below.
				String path = "file:///" + picturePath;
				imageLoader.displayImage(path, imageView,
						new SimpleImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								imageView
										.setImageResource(R.drawable.icon_loading_imageloader);
								super.onLoadingStarted(imageUri, view);
							}

						});
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						width, height);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				imageView.setLayoutParams(lp);
				imageView.setOnTouchListener(new MultiTouchListener(-3));
				contain_image.addView(imageView);
			}
		}

		catch (Exception e) {
		}
	}

	/**
	 * Returns 0, 90, 180 or 270 from the file's EXIF data, or -1.
	 */
	public static int getImageOrientation(Context context, String filePath) {
		return getOrientationFromExif(filePath);
	}

	/**
	 * Maps the EXIF orientation tag to degrees. A missing tag counts as normal and gives 0.
	 * Mirrored orientations or other values leave -1, as does a read error, which is logged.
	 */
	private static int getOrientationFromExif(String filePath) {
		int orientation = -1;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			int exifOrientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (exifOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				orientation = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				orientation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				orientation = 90;
				break;
			case ExifInterface.ORIENTATION_NORMAL:
				orientation = 0;
				break;
			}
		} catch (IOException e) {

			Log.e("TAG", "Unable to get image exif orientation", e);
		}
		return orientation;
	}

	/**
	 * Saving runs as a chain. After confirmation, CaptureImageTask captures rootView into
	 * myBitmap. Its onPostExecute then starts SaveImageTask, which writes the file and opens
	 * the share and review dialog.
	 */
	private void methodSave() {

		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_first);

		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		TextView tv = (TextView) dialog.getWindow()
				.findViewById(R.id.tv_mss);
		tv.setText(getString(R.string.str_save));
		dialog.getWindow().findViewById(R.id.btn_cancel)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.getWindow().findViewById(R.id.btn_yes)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						new CaptureImageTask().execute();
					}
				});
		dialog.show();
	}

	/**
	 * Draws v into a new ARGB_8888 bitmap sized from rootView; the only call passes rootView
	 * itself. Laying v out again at its current bounds before drawing keeps the layout as shown.
	 */
	public Bitmap loadBitmapFromView(View v) {

		Bitmap b = Bitmap.createBitmap(rootView.getWidth(),
				rootView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		v.draw(c);
		return b;

	}

	private void reviewPhotoDialog() {
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_first);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		((TextView) dialog.getWindow().findViewById(R.id.tv_mss))
				.setText(getString(R.string.Option));

		Button b = (Button) dialog.getWindow().findViewById(R.id.btn_cancel);
		b.setText(getText(R.string.strShare));
		b.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("file://" + tempimagepath));
				startActivity(Intent.createChooser(shareIntent, "Share Image"));
			}

		});

		b = (Button) dialog.getWindow().findViewById(R.id.btn_yes);
		b.setText(getText(R.string.strReview));
		b.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				ArrayList<ObjectIntent> arrIntent = new ArrayList<ObjectIntent>();
				ObjectIntent objectIntent = new ObjectIntent();

				arrIntent.add(objectIntent);

				ads.onInteralAdsAdmob(mAct, MainGalleryAPI.class, arrIntent);
			}
		});
		dialog.show();
	}

	/**
	 * Writes a PNG named after the current time in milliseconds into DefaultFolderName under
	 * external storage. A failed write throws, before the media scan and tempimagepath.
	 */
	private void SaveImage(Bitmap finalBitmap) {

		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + DefaultFolderName);
		myDir.mkdirs();

		// The millisecond time gives names like Photo_<millis>.png; an existing file of that name
		// is deleted first.
		String timeStamp = "Photo_"
				+ Calendar.getInstance().getTime().getTime();
		String fname = timeStamp + ".png";
		File file = new File(myDir, fname);

		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		// The scan broadcast lets the gallery list the new file. tempimagepath is set only after a
		// successful write.
		refreshGallery(file);
		tempimagepath = file.getAbsolutePath();

	}

	/**
	 * Writes myBitmap off the UI thread. doInBackground returns null on any failure and a fixed
	 * string on success. onPostExecute uses that only to choose between a failure toast and
	 * reviewPhotoDialog.
	 */
	private class SaveImageTask extends AsyncTask<String, Void, String> {
		ProgressDialog ringProgressDialog;

		@Override
		protected void onPreExecute() {
			ringProgressDialog = ProgressDialog.show(MainQuotesPic.this, null,
					"Saving...", true);
			ringProgressDialog.setCancelable(true);

		}

		@Override
		protected String doInBackground(final String... args) {
			try {
				// myBitmap has to be set by CaptureImageTask before this task starts.
				SaveImage(myBitmap);
			} catch (Exception e) {
				return null;
			}

			return "Saving...";
		}

		@Override
		protected void onPostExecute(final String result) {
			ringProgressDialog.dismiss();
			if (result == null) {
				Toast.makeText(getApplication(), "Không lưu được ảnh",
						Toast.LENGTH_SHORT).show();
				return;
			}
			reviewPhotoDialog();

		}
	}

	/**
	 * First step of the save chain. The capture runs in onPreExecute on the UI thread and
	 * doInBackground does no work. The task mainly orders the capture before SaveImageTask, which
	 * onPostExecute starts.
	 */
	private class CaptureImageTask extends AsyncTask<String, Void, String> {
		ProgressDialog ringProgressDialog;

		@Override
		protected void onPreExecute() {
			ringProgressDialog = ProgressDialog.show(MainQuotesPic.this, null,
					"Saving...", true);
			ringProgressDialog.setCancelable(true);
			// Views are laid out and drawn on the UI thread only. If the capture throws,
			// myBitmap is null and SaveImage fails, so no share or review dialog opens.
			try {
				myBitmap = loadBitmapFromView(rootView);

			} catch (Exception e) {
				myBitmap = null;
			}

		}

		@Override
		protected String doInBackground(final String... args) {
			return "Saving...";
		}

		@Override
		protected void onPostExecute(final String result) {
			ringProgressDialog.dismiss();
			rootView.setDrawingCacheEnabled(false);
			new SaveImageTask().execute();
		}
	}

	/**
	 * Asks the media scanner to index the file so gallery apps can find it.
	 */
	private void refreshGallery(File file) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		sendBroadcast(intent);
	}

	/**
	 * Back is consumed and opens the exit dialog; the activity finishes only when Yes is pressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitByBackKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void exitByBackKey() {

		final Dialog dialog = new Dialog(context, R.style.CustomDialog);

		dialog.setContentView(R.layout.dialog_first);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		((TextView) dialog.getWindow().findViewById(R.id.tv_mss))
				.setText(getString(R.string.exitapp));

		Button b = (Button) dialog.getWindow().findViewById(R.id.btn_cancel);
		b.setText(getText(R.string.strno));
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		b = (Button) dialog.getWindow().findViewById(R.id.btn_yes);
		b.setText(getText(R.string.stryes));
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});

		dialog.show();
	}

	/**
	 * Builds gd with callbacks that all do nothing and return false, so gd watches touches on
	 * tv_show_quotes without consuming any.
	 */
	private void EventTextView() {
		
		gd = new GestureDetector(this, new GestureDetector.OnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}
		});

		gd.setOnDoubleTapListener(new OnDoubleTapListener() {

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// event 1 chạm

				return false;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return false;
			}
		});
	}

	/**
	 * Stores iVal under "isNewInstallApp" in the prefname3 file; commit writes synchronously.
	 */
	public void setNewInstallApp(int iVal) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				prefname3, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("isNewInstallApp", iVal);
		editor.commit();
	}

	/**
	 * Reads "isNewInstallApp" back, giving 0 when it was never set.
	 */
	public int getNewInstallApp() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				prefname3, MODE_PRIVATE);
		int iValue = sharedPreferences.getInt("isNewInstallApp", 0);
		return iValue;
	}

}
