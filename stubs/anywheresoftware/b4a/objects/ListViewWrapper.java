// Stand-in for the B4A runtime's ListViewWrapper: single-line rows, each with a value, raising <eventname>_itemclick(position, value).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class ListViewWrapper extends ViewWrapper<ListViewWrapper.SimpleListView> {
	public static class SimpleListView extends ListView {
		final ArrayList<Object[]> rows = new ArrayList<Object[]>();
		final SingleLineLayout singleLineLayout = new SingleLineLayout();

		public SimpleListView(Context context) {
			super(context);
		}
	}

	/** How the rows look: Label's typeface, size and colour, and the row height. */
	public static class SingleLineLayout {
		public LabelWrapper Label = new LabelWrapper();
		private int itemHeight;

		public void setItemHeight(int height) {
			itemHeight = height;
		}

		public int getItemHeight() {
			return itemHeight;
		}
	}

	public void Initialize(BA ba, String eventName) {
		final SimpleListView lv = new SimpleListView(ba.context);
		innerInitialize(ba, eventName, lv);
		lv.singleLineLayout.Label.Initialize(ba, "");
		lv.singleLineLayout.Label.setTextColor(Common.Colors.White);
		lv.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return lv.rows.size();
			}

			@Override
			public Object getItem(int position) {
				return lv.rows.get(position)[1];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView template = lv.singleLineLayout.Label.getObject();
				TextView row = new TextView(parent.getContext());
				row.setText((CharSequence) lv.rows.get(position)[0]);
				row.setTypeface(template.getTypeface());
				row.setTextSize(TypedValue.COMPLEX_UNIT_PX, template.getTextSize());
				row.setTextColor(template.getCurrentTextColor());
				row.setGravity(Common.Gravity.CENTER_VERTICAL);
				row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lv.singleLineLayout.itemHeight));
				return row;
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ba.raiseEvent(lv, eventName + "_itemclick", position, parent.getItemAtPosition(position));
			}
		});
	}

	public SingleLineLayout getSingleLineLayout() {
		return getObject().singleLineLayout;
	}

	public void AddSingleLine2(CharSequence text, Object value) {
		getObject().rows.add(new Object[] {text, value});
		((BaseAdapter) getObject().getAdapter()).notifyDataSetChanged();
	}
}
