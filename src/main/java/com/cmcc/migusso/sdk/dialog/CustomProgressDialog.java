/*
 * Shows a centred, semi-transparent dialog that cannot be cancelled and whose one text label
 * cycles through three frames ending in one, two and three dots. The constructor builds the view
 * tree. onCreate sets up the window and starts a Timer that posts the current count to mHandler
 * after 200 ms and then every 500 ms. The handler sets the matching text and advances count, going
 * from frame 3 back to 1. count is shared by the timer thread and the handler, and dismiss cancels
 * the timer.
 */
package com.cmcc.migusso.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.util.ResUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CustomProgressDialog extends Dialog {

    /**
     * All three frames are six characters long, with trailing spaces padding the shorter ones.
     */
    private final String MESSAGEONE = "处理中.  ";
    private final String MESSAGETWO = "处理中.. ";
    private final String MESSAGETREE = "处理中...";
    private Context mContext;
    private TextView messageTv;
    private View view;
    /**
     * Number of the next frame to show, from 1 to 3. The handler advances it, and the timer resets
     * it to 1 if it ever falls outside that range.
     */
    private int count = 1; // 处理中.的个数
    /**
     * Created in onCreate and cancelled and cleared in dismiss. The null check in onCreate keeps a
     * second timer from being started.
     */
    private Timer timer;

    public CustomProgressDialog(Context context) {
        super(context);
        mContext = context;
        // The view is built here so that messageTv already exists when onCreate installs it and
        // when the handler updates it.
        view = initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // TYPE_SYSTEM_ALERT puts the window in the system alert layer instead of tying it to an
        // activity window.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 背景透明度
        lp.alpha = 0.8f;
        // 居中显示
        lp.gravity = Gravity.CENTER;
        // Changes to lp take effect only once they are written back with setAttributes.
        window.setAttributes(lp);

        // Neither an outside touch nor the back key closes the dialog, so it stays up until
        // dismiss is called in code.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(view);

        if (timer == null) {
            timer = new Timer();
            // The task runs on the Timer's background thread, so it only sends count as the
            // message's what. For example, the tick at 200 ms sends 1, the tick at 700 ms sends 2
            // and the tick at 1200 ms sends 3.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (count > 3 || count < 1) {
                        count = 1;
                    }
                    mHandler.sendEmptyMessage(count);
                }
            }, 200, 500);
        }

    }

    private View initView() {
        LinearLayout layoutRoot = new LinearLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutRoot.setLayoutParams(params);
        layoutRoot.setBackgroundDrawable(getShapeDrawable());

        messageTv = new TextView(mContext);
        LinearLayout.LayoutParams messageTvParams = new LinearLayout.LayoutParams(
                ResUtil.dp2px(mContext, 125), ResUtil.dp2px(mContext, 25));
        messageTv.setLayoutParams(messageTvParams);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setTextColor(Color.WHITE);
        messageTv.setTextSize(15);
        messageTv.setText(MESSAGEONE);

        layoutRoot.addView(messageTv);

        return layoutRoot;
    }

    /**
     * Created with no Looper, so it runs on the thread that constructs the dialog. It shows frame
     * msg.what and moves count 1→2, 2→3 and 3→1; any other value is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    messageTv.setText(MESSAGEONE);
                    count++;
                    break;
                }
                case 2: {
                    messageTv.setText(MESSAGETWO);
                    count++;
                    break;
                }
                case 3: {
                    messageTv.setText(MESSAGETREE);
                    count = 1;
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Four corners each take an x and a y radius, which gives eight values. The fill is black with
     * alpha 0xCC, on top of the window's 0.8 alpha.
     */
    private Drawable getShapeDrawable() {
        int mRadius = ResUtil.dp2px(mContext, 5);
        float[] outRectr = new float[]{mRadius, mRadius,
                mRadius, mRadius,
                mRadius, mRadius,
                mRadius, mRadius
        };
        RoundRectShape rectShape = new RoundRectShape(outRectr, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
        shapeDrawable.getPaint().setColor(0xCC000000); // 可以改变背景色
        return shapeDrawable;
    }

    @Override
    public void dismiss() {
        // Cancelling first stops further frame messages before the dialog closes.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.dismiss();
    }

}
