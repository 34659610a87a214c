/*
 * Shows the user's saved items on two pages held in a pager, one of works and one of designers,
 * and switches between them with two tab buttons. onCreate builds both fragments in a fixed order,
 * so page 0 is the works fragment and page 1 the designers fragment. The click handler in onClick
 * uses those same indices. Each tab click restyles both buttons, marking the chosen one with a
 * blue underline and the "select" color, and resets the other to the plain line and the "noselect"
 * color.
 */
package com.evnenor.phone.customer.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.fragment.CollectionDesingerFragment;
import com.evnenor.phone.customer.fragment.CollectionWorkFragment;
import com.evnenor.phone.customer.view.NoScrollViewPager;

import java.util.ArrayList;

public class CollectionActivity extends BaseActivity
{
	private FragmentManager supportFragmentManager;
	private View desinger_back;
	private TextView store_length_button;
	private TextView store_good_button;
	private NoScrollViewPager collection_viewpager;
	Handler handler = new Handler();
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.desinger_back:
				finish();
				// The back button closes the screen with a right-side slide animation in place of
				// the default transition.
				overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
				break;
			case R.id.store_length_button:

				// The bounds must be set by hand because setCompoundDrawables draws nothing for a
				// drawable with empty bounds; the minimum width and height are used as its size.
				Drawable drawable = this.getResources().getDrawable(R.drawable.line_long); 
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				store_good_button.setCompoundDrawables(null, null, null, drawable); 
				store_good_button.setTextColor(this.getResources().getColor(R.color.designer_noselect));
				drawable = this.getResources().getDrawable(R.drawable.line_blue); 
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				store_length_button.setCompoundDrawables(null, null, null, drawable); 
				store_length_button.setTextColor(this.getResources().getColor(R.color.designer_select));
				// Passing false switches to the page at once, with no scroll animation.
				collection_viewpager.setCurrentItem(0, false);
				break;
			case R.id.store_good_button:
				drawable = this.getResources().getDrawable(R.drawable.line_long); 
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				store_length_button.setCompoundDrawables(null, null, null, drawable); 
				drawable = this.getResources().getDrawable(R.drawable.line_blue); 
				store_length_button.setTextColor(this.getResources().getColor(R.color.designer_noselect));
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				store_good_button.setCompoundDrawables(null, null, null, drawable); 
				store_good_button.setTextColor(this.getResources().getColor(R.color.designer_select));
				// Index 1 matches the second fragment added in onCreate.
				collection_viewpager.setCurrentItem(1, false);
				break;
			default:
				break;
		}
		
	}
	
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	    private ArrayList<Fragment> fragmentsList;
	    public MyFragmentPagerAdapter(FragmentManager fm) {
	        super(fm);
	    }
	    /**
	     * Keeps the given list as the page source; the count and each page come straight from it.
	     */
	    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
	        super(fm);
	        this.fragmentsList = fragments;
	    }
	    @Override
	    public int getCount() {
	        return fragmentsList.size();
	    }
	 
	    @Override
	    public Fragment getItem(int arg0) {
	        return fragmentsList.get(arg0); 
	    }
	    @Override
	    public int getItemPosition(Object object) {
	    	// Delegates to FragmentPagerAdapter, which reports every page as unchanged, so
	    	// existing pages are not recreated when the adapter is notified.
	    	return super.getItemPosition(object);
	    }
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before any content is set; setContentView happens inside initUI, so this call
		// has to stay above initUI.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		supportFragmentManager = getSupportFragmentManager();
		initUI();
		// Wires the back button and both tabs to onClick through setListener.
		initListeners();
		ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();//存放页面的数据
        // The works fragment is given this activity in its constructor and takes index 0, which is
        // the tab selected by store_length_button.
        fragmentsList.add(new CollectionWorkFragment(this));//根据需要将多个fragment添加到fragmentslist中
        fragmentsList.add(new CollectionDesingerFragment()); 
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
				supportFragmentManager, fragmentsList);
		collection_viewpager.setAdapter(adapter);
		// Starts on the works page without animation.
		collection_viewpager.setCurrentItem(0, false);
		
		
	}
	private void setListener()
	{
		desinger_back.setOnClickListener(this);
		store_length_button.setOnClickListener(this);
		store_good_button.setOnClickListener(this);
		
	}
	@Override
	protected void initUI()
	{
		setContentView(R.layout.activity_collection);
		collection_viewpager = (NoScrollViewPager) findViewById(R.id.collection_viewpager);
		store_length_button = (TextView) findViewById(R.id.store_length_button);
		store_good_button = (TextView) findViewById(R.id.store_good_button);
		desinger_back = findViewById(R.id.desinger_back) ;
	}
	@Override
	protected void initListeners()
	{
		setListener();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
}
