/*
 * Shows a PDF named by the launching intent's file URI, with a row of buttons for undoing, redoing
 * and saving handwriting. onCreate stores the path in the static mFilePath, prepares a reusable
 * password dialog and adds a PlaceholderFragment. That fragment's onCreateView calls drawView,
 * which creates the IAppPDFView, opens mFilePath and lays the reader and its buttons over the
 * activity's content. The fragment assigns the shared mPdfView, while onBackPressed and onDestroy
 * only read it, so both check it for null. The password helpers chain dialogs: a failed
 * authentication shows an error whose OK reopens the prompt, and cancelling either one finishes
 * the activity and closes the document.
 */
package com.almetix.iapppdf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.taurus.cpic.R;
import com.istyle.pdf.core.SPDocument;
import com.istyle.pdf.viewer.OnPDFViewTouchListener;
import com.istyle.pdf.viewer.OnPageLoadFinishListener;
import com.almetix.iapppdf.ui.viewer.IAppPDFView;
import com.almetix.iapppdf.ui.viewer.PDFHandWriteView;
import com.almetix.iapppdf.util.SPLayoutUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

public class SPReaderViewActivity extends FragmentActivity{

	private static final String LOG_TAG = "SPReaderViewActivity";

	/**
	 * Recent-files store; drawView records the opened URI in it through addRecent.
	 */
	private SPViewerPreferences mViewerPreferences;

	/**
	 * This is static, so it is shared by every instance. It is assigned for "file" URIs and
	 * cleared to null for other schemes or missing data.
	 */
	private static String mFilePath;

	/**
	 * Assigned only by the fragment's drawView. It is null until the fragment's view has been
	 * created, and null again after onDestroy.
	 */
	private IAppPDFView mPdfView;

	/**
	 * One password field serves every showing of mPasswordEntry, and nothing here clears it
	 * between showings, so earlier input stays.
	 */
	private EditText mPasswordText;

	private AlertDialog.Builder mPasswordEntryBuilder;
	/**
	 * Built once in onCreate. handlePassword changes its title and replaces its buttons each time
	 * the prompt is shown.
	 */
	private	AlertDialog mPasswordEntry;

	/**
	 * The document that showOpenDocumentFailed passes back to handlePassword when it reopens the
	 * prompt.
	 */
	private SPDocument mDoc;

	public Button btnClose;
	public Button btnSave;
	public Button btnEarse;
	public Button btnPen;
	public Button btnUndo;
	public Button btnRedo;
	public Button btnClear;
	private View handwriteView_layout;
	private PDFHandWriteView full_handWriteView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment is an inner class holding this activity, so the fragment manager could not
		// rebuild it: no fragment state is restored.
		super.onCreate(null);

		// Resources are looked up by type and name at runtime through SPResource rather than
		// through generated R constants.
		setContentView(SPResource.getIdByName(getApplicationContext(), "layout", "sp_reader_activity"));

		Uri uri = getIntent().getData();

		Log.d(LOG_TAG, "onCreate(): called");
		// Only a "file" URI yields a path. A content or other URI leaves mFilePath null, and
		// drawView hands that null straight to openDocument.
		if (uri != null && "file".equals(uri.getScheme())) {
			mFilePath = uri.getPath();
		} else {
			mFilePath = null;
		}

		mViewerPreferences = new SPViewerPreferences(this);
		// The fragment keeps this activity as mContext and uses it for every view and dialog it
		// builds.
		PlaceholderFragment placeholderFragment = new PlaceholderFragment(this);
		// A new fragment is added on every start, a recreation included.
		getSupportFragmentManager().beginTransaction()
				.add(SPResource.getIdByName(getApplicationContext(), "id", "container"), placeholderFragment)
				.commit();

		mPasswordText = new EditText(this);
		// The password input type and the transformation method together show typed characters
		// masked.
		mPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mPasswordText.setTransformationMethod(new PasswordTransformationMethod());
		mPasswordEntryBuilder = new AlertDialog.Builder(this);
		mPasswordEntryBuilder.setTitle(getString(SPResource.getIdByName(SPReaderViewActivity.this, "string", "enter_cert_pwd")));
		mPasswordEntryBuilder.setView(mPasswordText);
		// This plain dismiss only lasts until handlePassword calls setButton with its own negative
		// handler on the created dialog.
		mPasswordEntryBuilder.setNegativeButton(SPResource.getIdByName(SPReaderViewActivity.this, "string", "cancel"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		mPasswordEntry = mPasswordEntryBuilder.create();
	}



	@Override
	public void onDestroy() {
		Log.d(LOG_TAG, "onDestroy(): called");
		if (mPdfView != null) {
			// Release native PDF document.
			mPdfView.closeDocument();

			// Clearing the field prevents a second closeDocument call and makes any later null
			// check treat the reader as gone.
			mPdfView = null;
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The save prompt appears only for a modified document. Otherwise, or before drawView has
		// run, back behaves as usual.
		if (mPdfView != null && mPdfView.isDocumentModified()) {
			// One listener serves both buttons. Positive saves first, then either button finishes
			// the activity. Dismissing the dialog without a button calls neither, so the activity
			// stays open.
			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int actionID) {
					if (actionID == DialogInterface.BUTTON_POSITIVE) {
						mPdfView.saveDocument();
					}

					finish();
				}

			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The dialog comes from an empty builder and is configured afterwards through
			// setTitle, setMessage and setButton, all before show.
			final AlertDialog alert = builder.create();
			alert.setTitle("iStylePDF");
			alert.setMessage(getString(SPResource.getIdByName(SPReaderViewActivity.this, "string", "save_file")));

			alert.setButton(DialogInterface.BUTTON_POSITIVE,
					getString(SPResource.getIdByName(getApplicationContext(), "string", "ok")), onClickListener);

			alert.setButton(DialogInterface.BUTTON_NEGATIVE,
					getString(SPResource.getIdByName(getApplicationContext(), "string", "cancel")), onClickListener);

			alert.show();
		} else {
			super.onBackPressed();
		}
	}
	/**
	 * A non-static inner fragment: unqualified calls such as getIntent, addContentView, finish and
	 * getApplicationContext go to the enclosing activity, and it reads and writes that activity's
	 * fields directly.
	 */
	public class PlaceholderFragment extends android.support.v4.app.Fragment {
		public NBSTraceUnit _nbs_trace;
		private TextView mPasswdErrorView;
		private String mPass;
		/**
		 * Pen width chosen in showBorderDialog, shared between the slider listener, which updates
		 * it, and the OK handler, which applies and stores it.
		 */
		private int penWidth;
		private Context mContext;
		public PlaceholderFragment(Context mContext) {
			this.mContext = mContext;
		}
		/**
		 * Returns only a gray placeholder view. The visible reader comes from drawView, which adds
		 * its views to the activity itself with addContentView. The tracing calls bracket this
		 * work: begin before it, end after.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
					"com.almetix.iapppdf.SPReaderViewActivity$PlaceholderFragment", container);
			View render = new View(mContext);
			render.setBackgroundColor(Color.GRAY);
			drawView();
			NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
					"com.almetix.iapppdf.SPReaderViewActivity$PlaceholderFragment");
			return render;
		}



		private void initHandWriteView(PDFHandWriteView full_handWriteView) {
			full_handWriteView.setCopyRight(null,getCopyRight());
			full_handWriteView.setPenColor(Color.BLACK);
			full_handWriteView.setPenSize(4);
			full_handWriteView.setPenType(0);
			full_handWriteView.setSupportEbenT7Mode(false);
		}


		/**
		 * Creates a new IAppPDFView on each call, configures it and opens mFilePath. It then
		 * stacks the reader and a row of four buttons onto the activity. It runs from onCreateView
		 * and again after a successful password.
		 */
		public void drawView(){
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			mPdfView = new IAppPDFView(mContext);
			mPdfView.setCopyRight(getCopyRight());
			mPdfView.setUserName("demo_user");
			mPdfView.setSupportEbenT7Mode(true);
			mPdfView.setVectorSign(true);
			// The return code is only printed; the method carries on whatever its value.
			int openResult = mPdfView.openDocument(mFilePath);
			System.out.println("====open result:" + openResult);
			mPdfView.setOnPDFViewTouchListener(new OnPDFViewTouchListener(){
				@Override
				public void onPDFViewTouch(MotionEvent ev) {
					System.out.println("====onPDFViewTouch");
				}
			});
			mPdfView.setOnHandwritingSavedListener(new OnHandwritingSavedListener() {
				@Override
				public void onHandwritingSaved(JSONArray handwritingInfo) {

				}
			});

			// openHandwriting runs from the page-load callback rather than straight after
			// openDocument, so it waits until a page has finished loading.
			mPdfView.setOnPageLoadFinishListener(new OnPageLoadFinishListener() {
				@Override
				public void onPageLoadFinish() {
					mPdfView.openHandwriting();
				}
			});


			// getIntent is the activity's, so the URI recorded here is the one read in onCreate,
			// even when it was not a file URI and mFilePath is null.
			mViewerPreferences.addRecent(getIntent().getData());
			LinearLayout ll = new LinearLayout(mContext);
			ViewGroup.LayoutParams llLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			ll.setLayoutParams(llLayoutParams);
			// The padding is in raw pixels, not dp. For example, on a density-3 screen 92 px is
			// about 31 dp, so the row's offset changes with screen density.
			ll.setPadding(0,92,0,0);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			Button btn_clt = new Button(mContext); //撤销
			btn_clt.setText("撤销");
			btn_clt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSActionInstrumentation.onClickEventEnter(view, this);
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String date = sDateFormat.format(new java.util.Date());

					// Acts on the reader's own handwriting history; redoHandwriting on the next
					// button steps it forward again.
					mPdfView.undoHandwriting();
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			Button btn_hif = new Button(mContext); // 恢复
			btn_hif.setText("恢复");
			btn_hif.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSActionInstrumentation.onClickEventEnter(view, this);
					mPdfView.redoHandwriting();
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			Button btn_reg = new Button(mContext);
			btn_reg.setText("save");
			btn_reg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSActionInstrumentation.onClickEventEnter(view, this);
					// Saves handwriting through doSaveHandwriting, a separate call from the
					// saveDocument used by the back-press prompt.
					mPdfView.doSaveHandwriting();
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			Button btn_canRedo = new Button(mContext);
			btn_canRedo.setText("canRedo");
			btn_canRedo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSActionInstrumentation.onClickEventEnter(view, this);
					boolean cancanRedo = mPdfView.canRedo();
					// The boolean is appended with no separator, for example "canRedotrue" when a
					// redo is available.
					Toast.makeText(mContext, "canRedo"+cancanRedo,Toast.LENGTH_SHORT).show();
					NBSActionInstrumentation.onClickEventExit();
				}
			});


			// All four buttons share the wrap-content params, so the row is only as wide as its
			// buttons.
			btn_clt.setLayoutParams(llLayoutParams);
			ll.addView(btn_clt);

			btn_hif.setLayoutParams(llLayoutParams);
			ll.addView(btn_hif);

			btn_reg.setLayoutParams(llLayoutParams);
			ll.addView(btn_reg);

			btn_canRedo.setLayoutParams(llLayoutParams);
			ll.addView(btn_canRedo);

			// The reader fills the content area and the row is added after it, so the row is drawn
			// above the reader's top edge.
			addContentView(mPdfView, layoutParams);
			addContentView(ll, llLayoutParams);

		}


		/**
		 * Lets the user pick a pen width from 1 to 15. OK applies it to the reader and stores it
		 * under "Pen" in the "com.almetix.iapppdf" preferences; cancel leaves the stored value as
		 * it was.
		 */
		private void showBorderDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
			RelativeLayout relativeLayout = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			relativeLayout.setLayoutParams(layoutParams);
			relativeLayout.setPadding(0,0,0,SPLayoutUtil.dip2px(mContext, 16));
			final TextView textView = new TextView(mContext);
			// The generated id lets the slider be placed BELOW this label in the RelativeLayout.
			int textId = SPLayoutUtil.generateViewId();
			RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			textViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			textViewLayoutParams.topMargin = SPLayoutUtil.dip2px(mContext, 20);
			textView.setLayoutParams(textViewLayoutParams);
			textView.setId(textId);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			SharedPreferences mshared = mContext.getSharedPreferences("com.almetix.iapppdf", 0);
			// Defaults to 3 when no width has been stored yet.
			penWidth = mshared.getInt("Pen", 3);
			textView.setText(String.valueOf(penWidth));
			SeekBar sk = new SeekBar(mContext);
			RelativeLayout.LayoutParams skLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			skLayoutParams.addRule(RelativeLayout.BELOW, textId);
			skLayoutParams.leftMargin = SPLayoutUtil.dip2px(mContext, 20);
			skLayoutParams.rightMargin = SPLayoutUtil.dip2px(mContext, 20);
			sk.setId(SPLayoutUtil.generateViewId());
			sk.setLayoutParams(skLayoutParams);
			// Slider progress 0..14 maps to width progress + 1, that is 1..15, so a stored width
			// of 3 puts the thumb at 2.
			sk.setMax(14);
			sk.setProgress(penWidth - 1);
			sk.setProgressDrawable(SPLayoutUtil.getSeekBarProgress(mContext));
			sk.setThumb(SPLayoutUtil.getSeekBarThumb(mContext));
			relativeLayout.addView(textView);
			relativeLayout.addView(sk);
			sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar arg0) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar arg0) {
				}

				@Override
				public void onProgressChanged(SeekBar s, int arg1, boolean arg2) {
					// For example, dragging to 7 gives width 8. The label shows it at once, but
					// the reader only gets it on OK.
					penWidth = s.getProgress() + 1;
					textView.setText(String.valueOf((penWidth)));
				}
			});
			builder.setView(relativeLayout);
			builder.setTitle("笔宽选择");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					// The width is applied first, then persisted with commit, which writes
					// synchronously before onClick returns.
					mPdfView.setPenWidth(penWidth);

					SharedPreferences mshared = mContext.getSharedPreferences("com.almetix.iapppdf", 0);
					SharedPreferences.Editor msharedE = mshared.edit();
					msharedE.putInt("Pen", penWidth);
					msharedE.commit();
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}

		/**
		 * Wires seven toolbar buttons found under viewRoot to the activity's full_handWriteView
		 * and mPdfView. full_handWriteView must be set before any click, because every handler
		 * except the pen one uses it.
		 */
		private void initBtnView(final View viewRoot){
			btnClose = (Button) viewRoot.findViewById(R.drawable.$space_file_icon_pdf__1);
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// In erase mode, close cancels erasing and shows again the six buttons that
					// erase hid. Otherwise the reader closes the handwriting view inside viewRoot.
					if (full_handWriteView.getEarseState()){
						full_handWriteView.cancelEarseHandwriteInfo();
						btnUndo.setVisibility(View.VISIBLE);
						btnRedo.setVisibility(View.VISIBLE);
						btnClear.setVisibility(View.VISIBLE);
						btnPen.setVisibility(View.VISIBLE);
						btnSave.setVisibility(View.VISIBLE);
						btnEarse.setVisibility(View.VISIBLE);
					}else{
						mPdfView.doCloseHandwriteInfo(viewRoot,full_handWriteView);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			btnSave = (Button) viewRoot.findViewById(com.alibaba.taurus.R.drawable._ui_private_round_blue_bg_with_shadow);
			btnSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					System.out.println("====save full_handWriteView:"+full_handWriteView);
					// Saves only when the view reports content to save; otherwise a toast says
					// there is nothing to save.
					if(full_handWriteView.canSave()){
						System.out.println("====getPenType:" + full_handWriteView.getPenType());
						mPdfView.doSaveHandwriteInfo(true, true, full_handWriteView);
					}else{
						Toast.makeText(mContext, "没有保存内容",Toast.LENGTH_SHORT).show();
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			btnEarse = (Button) viewRoot.findViewById(com.alibaba.taurus.R.drawable._uidic_forms_toggle_bg_on_disabled);
			btnEarse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// Entering erase mode hides every editing button, erase included, so close is
					// the only one of these seven still shown.
					full_handWriteView.doEarseHandwriteInfo();
					btnUndo.setVisibility(View.GONE);
					btnRedo.setVisibility(View.GONE);
					btnClear.setVisibility(View.GONE);
					btnPen.setVisibility(View.GONE);
					btnSave.setVisibility(View.GONE);
					btnEarse.setVisibility(View.GONE);
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			btnUndo = (Button) viewRoot.findViewById(com.alibaba.taurus.R.drawable._ui_private_tab_text_bg);
			btnUndo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					full_handWriteView.doUndoHandwriteInfo();
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			btnRedo = (Button) viewRoot.findViewById(com.alibaba.taurus.R.drawable._ui_private_sub_tab_text_bg);
			btnRedo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					full_handWriteView.doRedoHandwriteInfo();
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			btnClear = (Button) viewRoot.findViewById(com.alibaba.taurus.R.drawable._ui_private_notice_bar_fg);
			btnClear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					full_handWriteView.doClearHandwriteInfo();
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			btnPen = (Button) viewRoot.findViewById(com.alibaba.taurus.R.drawable._ui_private_form_bg);
			btnPen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					NBSActionInstrumentation.onClickEventExit();
				}
			});

		}

		/**
		 * Shows the shared password dialog for mDoc. OK reads the field: authenticate returning
		 * true maps to 0 and redraws through drawView, while false maps to 2 and opens
		 * showOpenDocumentFailed. Cancel dismisses the prompt, finishes the activity and then
		 * closes mDoc.
		 */
		public String handlePassword(final SPDocument mDoc) {

			// Asks for the soft keyboard to be shown as soon as the dialog opens, so the field is
			// ready for typing.
			mPasswordEntry.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			mPasswordEntry
					.setTitle(getString(SPResource.getIdByName(mContext, "string", "enter_password")));

			// setButton replaces the listener from any earlier call, so repeated prompts keep
			// exactly one handler per button.
			mPasswordEntry.setButton(DialogInterface.BUTTON_POSITIVE,
					getString(SPResource.getIdByName(mContext, "string", "ok")),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							long result;
							dialog.dismiss();

							mPass = mPasswordText.getText().toString();
							result = mDoc.authenticate(mPass) ? 0 : 2;
							if (result == 0) {
								drawView();
							} else {
								showOpenDocumentFailed();
							}
						}
					});

			mPasswordEntry.setButton(DialogInterface.BUTTON_NEGATIVE,
					getString(SPResource.getIdByName(mContext, "string", "cancel")),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							SPReaderViewActivity.this.finish();
							mDoc.close();
						}
					});

			mPasswordEntry.show();
			return mPass;
		}

		/**
		 * Reports a wrong password. OK calls handlePassword with the activity's mDoc field, not
		 * with a document passed in, and so reopens the same prompt. Cancel finishes the activity
		 * and then closes that document.
		 */
		public void showOpenDocumentFailed() {
			mPasswdErrorView = new TextView(mContext);
			mPasswdErrorView.setText(
					SPResource.getIdByName(getApplicationContext(), "string", "password_error"));
			mPasswdErrorView.setTextColor(Color.WHITE);
			// The height is 100 raw pixels, which gives the message a fixed band with its text
			// centred.
			mPasswdErrorView.setHeight(100);
			mPasswdErrorView.setGravity(Gravity.CENTER);
			AlertDialog alert;
			alert = new AlertDialog.Builder(mContext).setView(mPasswdErrorView)
					.setPositiveButton(
							getString(SPResource.getIdByName(getApplicationContext(), "string", "okay")),
							new AlertDialog.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									handlePassword(mDoc);
								}
							})
					.setNegativeButton(
							getString(SPResource.getIdByName(getApplicationContext(), "string", "cancel")),
							new AlertDialog.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
									mDoc.close();
								}
							})
					.show();
		}

		/**
		 * Error dialog for a file that could not be read; its single OK button finishes the
		 * activity.
		 */
		public void showDocumentDamaged() {
			mPasswdErrorView = new TextView(mContext);
			mPasswdErrorView
					.setText(getString(SPResource.getIdByName(mContext, "string", "error_file")));
			mPasswdErrorView.setTextColor(Color.WHITE);
			mPasswdErrorView.setHeight(100);
			mPasswdErrorView.setGravity(Gravity.CENTER);
			AlertDialog alert;
			alert = new AlertDialog.Builder(mContext).setView(mPasswdErrorView).setTitle("错误")
					.setPositiveButton(
							getString(SPResource.getIdByName(getApplicationContext(), "string", "okay")),
							new AlertDialog.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							})
					.show();
		}


		/**
		 * Returns a fixed string; drawView passes it to the reader and initHandWriteView to
		 * handwriting views, so both get the same value.
		 */
		private String getCopyRight() {
			return "SxD/phFsuhBWZSmMVtSjKZmm/c/3zSMrkV2Bbj5tznSkEVZmTwJv0wwMmH/+p6wLiUHbjadYueX9v51H9GgnjUhmNW1xPkB++KQqSv/VKLDsR8V6RvNmv0xyTLOrQoGzAT81iKFYb1SZ/Zera1cjGwQSq79AcI/N/6DgBIfpnlwiEiP2am/4w4+38lfUELaNFry8HbpbpTqV4sqXN1WpeJ7CHHwcDBnMVj8djMthFaapMFm/i6swvGEQ2JoygFU3qdVAR8bAZbXs39bf8Up7YC/p6KMd3QP/82FvgwlyqBef8Os9JeXqjKLGB7UVc61UcMd0sr4xHXOdEdPSsPHVXOqSWifT3Sgl0/1CKLGQV1yVFihhgv7gZfkpfJMSm/MmEK1uOsIzIcbO83fYewYHa6BI6KYwFlcBYnKg15z7MpUOVv1Hz6I4JBwboNyIUHjdZyZT2umSeN/3tBNrXvDACvANk6qiXn/OBCU3QRIhmiAJf5MbWQ1Q0IFPUx39gO8jyFdXgNzsEEIbX2tINjHeAtxgo4CDakMOVC1k1F6ALNtvjj6hYDrK5LjtSq2q+Xvp";
		}

		/**
		 * Each lifecycle override wraps the super call in tracing hooks, begin before and end
		 * after. onPause is the exception and reports only before super.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			NBSTraceEngine.startTracingInFragment(getClass().getName());
			super.onCreate(savedInstanceState);
			NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
		}

		@Override
		public void onPause() {
			NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
			super.onPause();
		}

		@Override
		public void onResume() {
			NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
					"com.almetix.iapppdf.SPReaderViewActivity$PlaceholderFragment");
			super.onResume();
			NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
					"com.almetix.iapppdf.SPReaderViewActivity$PlaceholderFragment");
		}

		@Override
		public void onStart() {
			NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
					"com.almetix.iapppdf.SPReaderViewActivity$PlaceholderFragment");
			super.onStart();
			NBSFragmentSession.fragmentStartEnd(getClass().getName(),
					"com.almetix.iapppdf.SPReaderViewActivity$PlaceholderFragment");
		}
	}
}
