/*
 * Builds a list cell with an image area from list_top_layout, which holds its own focus frame, and
 * a scrolling text line from list_bottom_layout below it. Each constructor runs ini, which
 * inflates both parts and attaches them. On each measure, onMeasure resizes the image area so the
 * text keeps a fixed band at the bottom. Callers fill the image and text, and show the focus
 * frame, through the public fields.
 */
package cn.braletor.ott.app.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.braletor.ott.app.list.ListApp;
import cn.braletor.ott.app.list.R;
import cn.braletor.ott.lib.DisplayUtils;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

public class CommonView extends RelativeLayout {

    /**上布局容器**/
    public RelativeLayout imgLayout;
    /**焦点**/
    public ImageView focus;
    /**显示图片**/
    public ImageView img;
    /**滚动文字**/
    public AlwaysMarqueeTextView marqueeTextView;

    public CommonView(Context context) {
        super(context);
        ini();
    }

    public CommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini();
    }

    public CommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ini();
    }

    /**
     * Both parts are inflated with a null parent, so their size and place come from the params
     * passed to addView here. The focus frame's params come from its place inside list_top_layout.
     */
    private void ini()
    {
        setClipChildren(false);
        imgLayout = (RelativeLayout) View.inflate(getContext(), R.layout.list_top_layout,null);
        img = (ImageView) imgLayout.findViewById(R.id.imageView);
        focus = (ImageView) imgLayout.findViewById(R.id.focus);
        marqueeTextView = (AlwaysMarqueeTextView) View.inflate(getContext(), R.layout.list_bottom_layout,null);

        // Negative margins make the focus frame reach ListApp.focus_width past the image on every
        // side. Clipping is turned off on this view and on imgLayout so that the overhang is
        // drawn.
        RelativeLayout.LayoutParams lp = (LayoutParams) focus.getLayoutParams();
        lp.leftMargin = -ListApp.focus_width;
        lp.rightMargin = -ListApp.focus_width;
        lp.topMargin = -ListApp.focus_width;
        lp.bottomMargin = -ListApp.focus_width;
        focus.setLayoutParams(lp);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.getPxOnHDpi(346));
        imgLayout.setClipChildren(false);
        addView(imgLayout,params);

        params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.getPxOnHDpi(55));
        // Places the text under the child whose id is imgLayout. The 55-high band plus the 15 top
        // margin makes the 70 that onMeasure keeps free.
        params.addRule(RelativeLayout.BELOW,R.id.imgLayout);
        params.topMargin = DisplayUtils.getPxOnHDpi(15);
        addView(marqueeTextView,params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        if(height > 0)
        {
            LayoutParams layoutParams = (LayoutParams) imgLayout.getLayoutParams();
            // The image height is the offered height minus 70 scaled units, the text band of 55
            // plus its 15 margin. This is skipped when the spec gives no size. setLayoutParams
            // requests another layout, so the new height is used on the following pass.
            layoutParams.height = height - DisplayUtils.getPxOnHDpi(70);
            imgLayout.setLayoutParams(layoutParams);
        }
    }
}
