/*
 * Shows one full-size picture for a navigation item. newInstance stores the bean in the arguments
 * and onCreate reads it back. onCreateView then loads the bean's image URL through ImageFetcher
 * into the layout's image view. It falls back to the bg drawable when there is no bean or its
 * image string is empty.
 */
package cn.braletor.ott.app.list.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.braletor.ott.app.list.R;
import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.ImageFetcher;

public class SpringFragment extends Fragment {

    private NavigationInfoItemBean infoItemBean;

    /**
     * The bean is kept in the arguments, so a fragment the system recreates has it again. A fragment
     * made through the empty constructor has none and shows the bg drawable.
     */
    public static SpringFragment newInstance(NavigationInfoItemBean infoItemBean)
    {
        SpringFragment fragment = new SpringFragment();
        Bundle args = new Bundle();
        args.putSerializable("infoItemBean", infoItemBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built through the public constructor
        // without newInstance, and the bean then stays null.
        if (getArguments() != null)
            infoItemBean = (NavigationInfoItemBean) getArguments().getSerializable("infoItemBean");
    }

    /**
     * The framework recreates fragments through this public no-argument constructor, after which
     * onCreate restores the bean from the saved arguments.
     */
    public SpringFragment() {
        super();
    }

    private ImageView img;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.spring_frag_layout,container,false);
        img = (ImageView) view.findViewById(R.id.imageView);
        if(infoItemBean != null && !TextUtils.isEmpty(infoItemBean.getImg()))
            ImageFetcher.getInstance().loadImage(infoItemBean.getImg(),img);
        else img.setBackgroundResource(R.drawable.bg);
        return view;
    }
}
