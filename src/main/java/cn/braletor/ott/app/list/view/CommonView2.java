/*
 * Builds a list cell with an image area and a text line beneath it. Its focus frame is inflated
 * from list_focus2 and spans the whole cell rather than sitting inside the image area. Each
 * constructor runs ini. The frame is added first, so the image and text added after it draw on top
 * of it, and its negative margins with clipping off let it overhang the cell by
 * ListApp.focus_width. onMeasure shrinks the image area to leave room for the text.
 */
package cn.braletor.ott.app.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.ott.app.list.ListApp;
import cn.braletor.ott.app.list.R;
import cn.braletor.ott.lib.DisplayUtils;

public class CommonView2 extends RelativeLayout {

    /**上布局容器**/
    public RelativeLayout imgLayout;
    /**焦点**/
    public ImageView focus;
    /**显示图片**/
    public ImageView img;
    /**显示text**/
    public TextView textView;

    public CommonView2(Context context) {
        super(context);
        ini();
    }

    public CommonView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini();
    }

    public CommonView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ini();
    }

    private void ini()
    {
        setClipChildren(false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        focus = (ImageView) View.inflate(getContext(), R.layout.list_focus2,null);
        addView(focus,params);
        // addView has already set these params, so the margins are applied to the match-parent params.
        RelativeLayout.LayoutParams lp = (LayoutParams) focus.getLayoutParams();
        lp.leftMargin = -ListApp.focus_width;
        lp.rightMargin = -ListApp.focus_width;
        lp.topMargin = -ListApp.focus_width;
        lp.bottomMargin = -ListApp.focus_width;
        focus.setLayoutParams(lp);

        // imgLayout and textView are inflated without a parent, so they are sized only by the
        // params given to addView below.
        imgLayout = (RelativeLayout) View.inflate(getContext(), R.layout.list_top_layout2,null);
        img = (ImageView) imgLayout.findViewById(R.id.imageView);
        textView = (TextView) View.inflate(getContext(), R.layout.list_bottom_layout2,null);

        params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.getPxOnHDpi(346));
        imgLayout.setClipChildren(false);
        addView(imgLayout,params);

        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW,R.id.imgLayout);
        addView(textView,params);
        // The padding is 12 scaled units left and right and 4 top and bottom, and it forms part of
        // the text band's wrap-content height.
        textView.setPadding(DisplayUtils.getPxOnHDpi(12),DisplayUtils.getPxOnHDpi(4),DisplayUtils.getPxOnHDpi(12),DisplayUtils.getPxOnHDpi(4));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        if(height > 0)
        {
            LayoutParams layoutParams = (LayoutParams) imgLayout.getLayoutParams();
            // The image height is the offered height minus 85 scaled units left for the text band,
            // which wraps its content instead of having a fixed height. This is skipped when the
            // spec size is 0. The new params request another layout and take effect on the next
            // pass.
            layoutParams.height = height - DisplayUtils.getPxOnHDpi(85);
            imgLayout.setLayoutParams(layoutParams);
        }
    }
}
