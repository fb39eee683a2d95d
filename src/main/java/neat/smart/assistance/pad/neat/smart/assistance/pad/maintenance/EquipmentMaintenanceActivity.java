/*
 * Hosts a maintenance screen with four tabs whose fragments share one content frame, plus a left
 * sliding menu. Each tab click recolours the four labels, white for the chosen tab and grey for
 * the rest, then calls setTabSelection. That method hides every fragment created so far, then
 * shows the chosen one, or creates, adds and tags it on first use. When the activity is recreated,
 * onCreate looks the fragments up by tag before any tab is selected, so existing fragments are
 * shown again rather than added twice. The camera fragment lives in a static field so that
 * updateCamera can forward a refresh to it from outside the activity.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import neat.smart.assistance.pad.MyApplication;
import neat.smart.assistance.pad.R;

public class EquipmentMaintenanceActivity extends SlidingFragmentActivity implements View.OnClickListener{
	
	private SlidingMenu slidingMenu;
	private TextView area;
	private TextView scene;
	private TextView security;
	private TextView camera;
	private ImageView slidMore;
	
	private EquipmentTimingFragment equipmentTimingFragment;
	private SceneModeFragment sceneModeFragment;
	private SecurityTimingFragment securityTimingFragment;
	/**
	 * Static, so it outlives any one instance of the activity; onCreate clears it and then
	 * restores it only from this instance's fragment manager.
	 */
	private static CameraManagerFragment cameraManagerFragment;
	
	private Context m_context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintenance_fragment_layout);
		m_context = this;
		MyApplication.getInstance().addActivity(this);	
		// Clears a camera fragment left by an earlier instance, which would otherwise be treated
		// as already added to this activity.
		if (cameraManagerFragment != null) { 
			cameraManagerFragment = null;   
        } 
		// These tags must match the ones used in setTabSelection, or restored fragments stay
		// hidden behind new copies.
		if (savedInstanceState != null) {
			FragmentManager fm = getSupportFragmentManager();
			equipmentTimingFragment = (EquipmentTimingFragment) fm.findFragmentByTag("equipmentTiming");
			sceneModeFragment = (SceneModeFragment) fm.findFragmentByTag("sceneMode");
			securityTimingFragment = (SecurityTimingFragment) fm.findFragmentByTag("securityTiming");
			cameraManagerFragment = (CameraManagerFragment) fm.findFragmentByTag("cameraManager");
		}
		initSlidingMenu(savedInstanceState);
		slidMore = (ImageView)findViewById(R.id.btn_slid_more);
		slidMore.setOnClickListener(this);
		area = (TextView)findViewById(R.id.text_area);
		area.setOnClickListener(this);
		scene = (TextView)findViewById(R.id.text_scene);
		scene.setOnClickListener(this);
		security = (TextView)findViewById(R.id.text_security);
		security.setOnClickListener(this);
		camera = (TextView)findViewById(R.id.text_camera);
		camera.setOnClickListener(this);
		area.setTextColor(Color.parseColor("#FFFFFF"));
		scene.setTextColor(Color.parseColor("#919C9D"));
		security.setTextColor(Color.parseColor("#919C9D"));
		camera.setTextColor(Color.parseColor("#919C9D"));
		// Starts on tab 0 every time, including after recreation.
		setTabSelection(0);
	}

	/**
	 * Does nothing until the current activity has created or restored a camera fragment.
	 */
	public static void updateCamera() {
		if (cameraManagerFragment != null) { 
			cameraManagerFragment.onActivityResult();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_slid_more:
			toggle();
			break;
		case R.id.text_area:
			area.setTextColor(Color.parseColor("#FFFFFF"));
			scene.setTextColor(Color.parseColor("#919C9D"));
			security.setTextColor(Color.parseColor("#919C9D"));
			camera.setTextColor(Color.parseColor("#919C9D"));
			setTabSelection(0);
			break;
		case R.id.text_scene:
			area.setTextColor(Color.parseColor("#919C9D"));
			scene.setTextColor(Color.parseColor("#FFFFFF"));
			security.setTextColor(Color.parseColor("#919C9D"));
			camera.setTextColor(Color.parseColor("#919C9D"));
			setTabSelection(1);
			break;
		case R.id.text_security:
			area.setTextColor(Color.parseColor("#919C9D"));
			scene.setTextColor(Color.parseColor("#919C9D"));
			security.setTextColor(Color.parseColor("#FFFFFF"));
			camera.setTextColor(Color.parseColor("#919C9D"));
			setTabSelection(2);
			break;
		case R.id.text_camera:
			area.setTextColor(Color.parseColor("#919C9D"));
			scene.setTextColor(Color.parseColor("#919C9D"));
			security.setTextColor(Color.parseColor("#919C9D"));
			camera.setTextColor(Color.parseColor("#FFFFFF"));
			setTabSelection(3);
			break;
		}
	}
	
	private void initSlidingMenu(Bundle savedInstanceState) {
	  // set the Behind View Fragment
	  setBehindContentView(R.layout.menu_frame_left);
	  // The menu fragment is replaced on every onCreate, so after recreation the menu gets a new
	  // instance rather than a restored one.
	  getSupportFragmentManager()
	      .beginTransaction()
	      .replace(R.id.menu_frame, new MaintenanceLeftMenuFragment())
	      .commit();
	
	  // customize the SlidingMenu
	  slidingMenu = getSlidingMenu();
	  slidingMenu.setMode(SlidingMenu.LEFT);
	  slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
	  slidingMenu.setShadowDrawable(null);
	  WindowManager windowManager = getWindowManager();
      Display display = windowManager.getDefaultDisplay(); 
	  // Multiplies before dividing so that integer division truncates only once; on a
	  // 1280-pixel-wide display the offset is 1024, which leaves a 256-pixel menu.
	  slidingMenu.setBehindOffset(display.getWidth()*4/5);
	  slidingMenu.setFadeDegree(0.35f);
	  // The menu can be dragged open only from the screen-edge margin; the top-bar button toggles
	  // it as well.
	  slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	  // A scale of 0 keeps the menu still while the content slides over it.
	  slidingMenu.setBehindScrollScale(0.0f);
	}
	   
	/**
	 * Index 0 to 3 picks a tab, and any other index hides every fragment and shows none. The
	 * fragment fields also serve as already-added flags, so each must only hold a fragment that is
	 * in this activity's manager.
	 */
	private void setTabSelection(int index){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction(); 
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN); 
		hideFragments(transaction); 
		switch (index) {
		case 0:
    		if (equipmentTimingFragment == null) { 
    			equipmentTimingFragment = new EquipmentTimingFragment(); 
                transaction.add(R.id.content_frame, equipmentTimingFragment, "equipmentTiming");
            } else { 
                transaction.show(equipmentTimingFragment);
            } 
			break;
		case 1:
    		if (sceneModeFragment == null) { 
    			sceneModeFragment = new SceneModeFragment(); 
                transaction.add(R.id.content_frame, sceneModeFragment, "sceneMode"); 
            } else { 
                transaction.show(sceneModeFragment);
            } 
			break;
		case 2:
			if (securityTimingFragment == null) { 
				securityTimingFragment = new SecurityTimingFragment(); 
                transaction.add(R.id.content_frame, securityTimingFragment, "securityTiming");
            } else { 
                transaction.show(securityTimingFragment);
            } 
			break;
		case 3:
			if (cameraManagerFragment == null) { 
				cameraManagerFragment = new CameraManagerFragment(); 
                transaction.add(R.id.content_frame, cameraManagerFragment, "cameraManager");
            } else { 
                transaction.show(cameraManagerFragment);
            } 
			break;
		default:
			break;
		}
		 transaction.commit(); 
	}
	
	/**
	 * Hides every created fragment, including the one about to be shown, because setTabSelection
	 * shows that one again in the same transaction.
	 */
	private void hideFragments(FragmentTransaction transaction) { 
		if (sceneModeFragment != null) { 
			transaction.hide(sceneModeFragment); 
        } 
		if (equipmentTimingFragment != null) { 
			transaction.hide(equipmentTimingFragment); 
        } 
		if (securityTimingFragment != null) { 
			transaction.hide(securityTimingFragment); 
        } 
		if (cameraManagerFragment != null) { 
			transaction.hide(cameraManagerFragment); 
        } 
	}
}
