/*
 * Shows one page of a four-page help sequence. The page number given at construction picks the
 * image. Only page 4 shows a button, which opens MainActivity at index 0 and closes the host
 * activity.
 */
package com.telvafen.doukou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.telvafen.doukou.Activity.MainActivity;
import com.doukou.R;

/**
 * 4张图片
 *
 */
public class HelpFragment extends Fragment {

	private int pagerNum;

	/**
	 * Lets the framework recreate the fragment. The page number then comes back from the saved
	 * arguments.
	 */
	public HelpFragment() {
	}

	/**
	 * Keeps the page number in the arguments bundle rather than a field, so it survives recreation
	 * through the empty constructor.
	 */
	public HelpFragment(int pagerNum) {
		setArguments(new Bundle());
		getArguments().putInt("pagerNum", pagerNum);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needs a pagerNum argument. A value outside 1 to 4 leaves the image unset and the button
		// as the layout defines it.
		pagerNum = getArguments().getInt("pagerNum");
		View view = inflater.inflate(R.layout.fragment_help, container, false);
		Button btnHelp = (Button) view.findViewById(R.id.btn_help);
		ImageView imageHelp = (ImageView) view.findViewById(R.id.image_help);
		switch (pagerNum) {
		case 1:
			imageHelp.setBackgroundResource(R.drawable.help_720_1);
			btnHelp.setVisibility(View.GONE);
			break;
		case 2:
			imageHelp.setBackgroundResource(R.drawable.help_720_2);
			btnHelp.setVisibility(View.GONE);
			break;
		case 3:
			imageHelp.setBackgroundResource(R.drawable.help_720_3);
			btnHelp.setVisibility(View.GONE);
			break;
		case 4:
			imageHelp.setBackgroundResource(R.drawable.help_720_4);
			btnHelp.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		
		btnHelp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),MainActivity.class);
				intent.putExtra("main_index", 0);
				startActivity(intent);
				getActivity().finish();
			}
		});
		return view;
	}
}
