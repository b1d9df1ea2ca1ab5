/*
 * Shows the current splash plan's image in a full-screen dialog with a skip countdown, then
 * notifies a listener and closes itself. setupViews takes the plan from SplashManager, loads its
 * bitmap and starts a Handler that ticks once a second. Tapping skip, tapping a linked image, the
 * countdown reaching zero and pausing all go through dismissSplash. The dismissed flag lets that
 * path run once: it stops the ticks, calls onDismiss and closes the dialog a second later.
 */
package com.alibaba.taurus.home.splash

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.taurus.R
import taurus.AppContext
import taurus.ServiceLocator
import taurus.SplashCacheManager
import taurus.SplashLog
import taurus.SplashManager
import taurus.ThreadUtils
import taurus.UrlHandler
import taurus.ViewUtils
import kotlin.math.max
import kotlin.math.min

class TaurusSplashFragment : DialogFragment() {

    lateinit var showImg: ImageView
    var listener: SplashDismissListener? = null
    private var cache: HashMap<Any?, Any?>? = null

    /**
     * Guards dismissSplash so the listener call and the delayed close happen once, however many
     * triggers fire.
     */
    private var dismissed = false
    /**
     * Set only when this fragment forced portrait, so onDestroy resets orientation only in that
     * case.
     */
    private var lockedPortrait = false
    /**
     * Seconds shown on the skip label; setupViews replaces the default of 3 with a value derived
     * from the plan's period.
     */
    var countdown = 3

    /**
     * Created at the start of setupViews, before any early return, so dismissSplash can use it
     * even when there is no plan.
     */
    lateinit var handler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate, before the dialog is built, so the no-title style takes effect.
        setStyle(STYLE_NO_TITLE, R.style.SplashDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.layout_first_dialog, container, false)
        setupViews(view)
        return view
    }

    fun setupViews(view: View) {
        // Records the current time as a millisecond string before any check, so it is saved even
        // when no plan or bitmap follows.
        SplashCacheManager.saveHistoryTime(System.currentTimeMillis().toString())
        val start_skip_count_down = view.findViewById<TextView>(R.id.start_skip_count_down)!!
        // Each message lowers countdown by one. While the fragment is resumed, it either updates
        // the label and queues the next tick a second later, or dismisses at zero. For example, a
        // period of 3000 gives 3; the ticks leave 2, then 1, then 0, which dismisses about three
        // seconds after the start.
        handler = Handler(Handler.Callback { msg: Message ->

            countdown--
            if (isResumed) {
                // When not resumed, the decrement still happens but no tick is queued, so the loop
                // stops; onPause has already dismissed.
                if (countdown > 0) {
                    SplashLog.logSplash("TaurusSplashFragment", "start interval  $countdown")
                    start_skip_count_down.text = String.format(
                        AppContext.getApplication().getString(R.string.splash_skip),
                        countdown
                    )
                    handler.sendEmptyMessageDelayed(111, 1000)
                } else {
                    SplashLog.logSplash("TaurusSplashFragment", "doOnComplete")
                    dismissSplash()
                }
            }
            // Returning true marks the message as handled.
            true
        } as Handler.Callback)
        showImg = view.findViewById(R.id.show_img)!!
        val start_skip = view.findViewById<View>(R.id.start_skip)!!
        val logo_bottom: View = view.findViewById(R.id.logo_bottom)!!
        val logo_bottom_iv: ImageView = view.findViewById(R.id.logo_bottom_iv)!!
        val item: SplashPlanItem? = SplashManager.getCurrentItem()
        // With no current plan the splash closes at once, before the logo, skip button or
        // countdown are set up.
        if (item == null) {
            dismissSplash()
            return
        }
        // Locks to portrait only when the plan has no landscape media and SplashManager reports
        // portrait; lockedPortrait records that this happened.
        if (TextUtils.isEmpty(item.landscapeMediaId)) {
            if (SplashManager.isPortrait(activity!!)) {
                activity?.let {
                    it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    lockedPortrait = true
                }
            }
        }
        // Looks up a drawable named launch_bottom in the app package at runtime; getIdentifier
        // returns 0 when none exists, so the launcher icon is used instead.
        var idy =
            resources.getIdentifier("launch_bottom", "drawable", AppContext.getApplication().packageName)
        if (idy > 0) {
            logo_bottom_iv.setImageResource(idy)
        } else {
            logo_bottom_iv.setImageResource(R.mipmap.ic_launcher)
        }

        // A null bitmap closes the splash without showing the skip button or starting the
        // countdown.
        val bitmap = SplashManager.loadSplashBitmap(activity!!, item)

        if (bitmap == null) {
            dismissSplash()
        } else {
            showImg.setImageBitmap(bitmap)
            start_skip.visibility = View.VISIBLE
            logo_bottom.visibility = View.VISIBLE
            start_skip.setOnClickListener {
                dismissSplash()
            }

            // The image is clickable only when the plan has a link. The click opens the link
            // through a UrlHandler from ServiceLocator if one is found, and dismisses either way.
            if (!TextUtils.isEmpty(item.link)) {
                ViewUtils.setClickListener(showImg, View.OnClickListener { _ ->
                    val urlHandler = ServiceLocator.get(UrlHandler::class.java)
                    if (urlHandler != null) {
                        urlHandler.openUrl(item.link!!, null)
                    }
                    dismissSplash()
                })
            }
            // Display time is clamped to 1–9 seconds
            countdown =
                (min(9000L, max(1000L, item.period)) / 1000).toInt()
            // Shows the starting count before the first tick. For example, a period of 4500 gives
            // 4 by integer division, 0 gives 1, and 20000 gives 9.
            start_skip_count_down.text = String.format(
                AppContext.getApplication().getString(R.string.splash_skip),
                countdown
            )
            SplashLog.logSplash("TaurusSplashFragment", "start interval")
            // Starts the tick loop; the callback re-sends the same message code 111 for each
            // following tick.
            handler.sendEmptyMessageDelayed(111, 1000)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume makes the dialog window fill the screen and lay out behind the system bars.
        // On API 28 and above it also extends into display-cutout short edges. A dim amount of 0
        // keeps FLAG_DIM_BEHIND from darkening what lies behind.
        val window: Window? = dialog.window
        val decorView: View? = dialog.window?.decorView
        if (decorView != null) {
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window!!.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.CENTER
        layoutParams.dimAmount = 0f
        layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        if (Build.VERSION.SDK_INT >= 28) {
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.attributes = layoutParams
    }

    override fun onPause() {
        super.onPause()
        // Any pause, including the app going to the background, ends the splash rather than
        // letting the countdown continue later.
        dismissSplash()
    }

    fun dismissSplash() {
        if (!dismissed) {
            dismissed = true
            // Drops pending ticks so the countdown callback cannot fire after dismissal.
            handler.removeCallbacksAndMessages(null)
            if (listener != null) {
                listener?.onDismiss()
            }
            // The dialog stays up one more second after onDismiss before closing; the state-loss
            // variant allows the close after the host's state is saved.
            ThreadUtils.postDelayed(Runnable
            {
                dismissAllowingStateLoss()
            }, 1000);
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On rotation, reloads the bitmap for the new orientation; an undefined orientation or a
        // null result keeps the current image.
        val item: SplashPlanItem = SplashManager.getCurrentItem() ?: return
        var bitmap: Bitmap? = null
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            bitmap = SplashManager.loadSplashBitmapByOrientation(item, true)
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bitmap = SplashManager.loadSplashBitmapByOrientation(item, false)
        }
        bitmap?.let {
            showImg.setImageBitmap(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The portrait lock is the splash's own, so the host may rotate again once it is gone.
        if (lockedPortrait) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        // Clears any ticks still queued, covering destruction without a prior dismissSplash.
        handler.removeCallbacksAndMessages(null)
    }

    fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Callback that dismissSplash invokes once, about a second before the dialog closes.
     */
    public interface SplashDismissListener {
        fun onDismiss()
    }

}
