package update.jun.downloader.cache;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jc.cici.android.gfedu.R;

/**
 * Shows a fragment that only inflates the update_downloader_fragment layout, with no listeners or
 * data.
 */
public class ManageDownLoaderFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = init(inflater, container);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private View init(LayoutInflater inflater, ViewGroup container) {
		// Passing false keeps the view detached so the fragment manager can add it to the
		// container itself; the container still supplies the layout parameters.
		View vv = inflater.inflate(R.layout.update_downloader_fragment,
				container, false);
		return vv;
	}
}
