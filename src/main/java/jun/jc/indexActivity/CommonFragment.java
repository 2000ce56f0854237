/*
 * A support-library fragment that inflates the index_course_base_fragment layout without attaching
 * it, and on creation pulls a serialized list out of its arguments.
 */
package jun.jc.indexActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.bean.IndexPeojectLeve;

public class CommonFragment extends Fragment {

	private ArrayList<IndexPeojectLeve> Peoject_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.index_course_base_fragment,
				container, false);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be given arguments holding a "Peoject_list" Serializable before it is
		// created; with no arguments, getArguments returns null and this line throws.
		Peoject_list = (ArrayList<IndexPeojectLeve>) getArguments()
				.getSerializable("Peoject_list");

	}
}
