/*
 * A support-library fragment whose view is just the index_mis layout, inflated through init
 * without attaching it to the container, since the fragment manager attaches it itself.
 */
package jun.jc.indexActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jc.cici.android.gfedu.R;

public class IndexFriend extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return init(inflater, container);
	}

	private View init(LayoutInflater inflater, ViewGroup container) {

		View view = inflater.inflate(R.layout.index_mis, container,
				false);

		return view;
	}
}
