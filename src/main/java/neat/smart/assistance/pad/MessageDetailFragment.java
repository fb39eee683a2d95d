/*
 * Shows a detail panel with a close button, an image and a fixed block of text, and reports the
 * close click to its host through OnFragmentInteractionListener. The host becomes the listener in
 * onAttach, which throws if the host does not implement the interface; setmListener can replace it
 * later, and onDetach clears it.
 */
package neat.smart.assistance.pad;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * news详情
 */
public class MessageDetailFragment extends Fragment {
	private ImageView newsImage;
	private TextView contentText;
	private TextView closeBtn;
	private OnFragmentInteractionListener mListener;

	/**
	 * 逻辑控制层监听
	 */
	public void setmListener(OnFragmentInteractionListener listener) {
		this.mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the fragment framework adds the returned view
		// to the container itself.
		View v = inflater.inflate(R.layout.activity_news_show_layout,
				container, false);
		closeBtn = (TextView) v.findViewById(R.id.newsshow_close);
		contentText = (TextView) v.findViewById(R.id.newsshow_text);
		newsImage = (ImageView) v.findViewById(R.id.newsshow_image);

		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onFragmentDetail();
			}
		});

		// Two ideographic spaces indent the first line of the paragraph, as in Chinese
		// typesetting.
		String infotext = "\u3000\u3000";
		infotext += "荷塘的四面，远远近近，高高低低都是树，而杨柳最多。这些树将一片荷塘重重围住；只在小路一旁，漏着几段空隙，像是特为月光留下的。树色一例是阴阴的，乍看像一团烟雾；但杨柳的丰姿，便在烟雾里也辨得出。树梢上隐隐约约的是一带远山，只有些大意罢了。树缝里也漏着一两点路灯光，没精打采的，是渴睡人的眼。这时候最热闹的，要数树上的蝉声与水里的蛙声；但热闹是他们的，我什么也没有。";
		contentText.setText(infotext);
		return v;
	}

	public void updateContent(int position) {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment keeps no reference to the host once it is detached.
		mListener = null;
	}

	public interface OnFragmentInteractionListener {
		public void onFragmentDetail();
	}
}
