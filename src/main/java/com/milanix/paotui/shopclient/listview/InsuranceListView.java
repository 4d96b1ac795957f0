/*
 * Shows a list of insurance options in which one option is marked as selected. The models list is
 * shared by the view and its inner adapter, which reads it for row count, items and the selected
 * flag on each row. Tapping a row passes that row's model to setSelectedModel, which sets the
 * flags by id and redraws. setInsuranceList replaces the rows and preselects the first one, and
 * getSelectedModel returns whatever was chosen last.
 */
package com.milanix.paotui.shopclient.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.common.ViewUtil;
import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.bean.InsuranceModel;

import java.util.ArrayList;
import java.util.List;

public class InsuranceListView extends ListView {
	private Context context;
	private InsuranceAdapter adapter;
	/**
	 * 保价列表
	 */
	private List<InsuranceModel> models;
	/**
	 * 选中项
	 */
	private InsuranceModel selectedModel;

	public InsuranceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		models = new ArrayList<InsuranceModel>();
		adapter = new InsuranceAdapter();
		setAdapter(adapter);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem returns the model stored at the tapped position, so the tapped row
				// becomes the selection.
				InsuranceModel selectedModel = adapter.getItem(position);
				setSelectedModel(selectedModel);
			}
		});
	}

	private void refreshAdapter() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * A null list is ignored and the current rows stay. Otherwise the rows are replaced and the
	 * first item is flagged selected and becomes the selected model (none for an empty list).
	 */
	public void setInsuranceList(List<InsuranceModel> insuranceList) {
		if (insuranceList != null) {
			models.clear();
			selectedModel = null;
			for (int i = 0; i < insuranceList.size(); i++) {
				InsuranceModel model = insuranceList.get(i);
				if (i == 0) {
					model.setSelected(true);
					selectedModel = model;
				}
				models.add(model);
			}
			refreshAdapter();
		}
	}

	public InsuranceModel getSelectedModel() {
		return selectedModel;
	}

	public void setSelectedModel(InsuranceModel selectedModel) {
		if (selectedModel != null) {
			for (InsuranceModel model : models) {
				// Models are matched by id, not by reference, so a model from another source with
				// the same id still marks its row; with ids 1, 2, 3 and a selection of id 2, only
				// the second row is flagged and the others are cleared.
				if(selectedModel.getId() == model.getId()){
					model.setSelected(true);
				}else{
					model.setSelected(false);
				}
			}
			refreshAdapter();
			// A null argument leaves both the stored selection and every row flag unchanged.
			this.selectedModel = selectedModel;
		}
	}

	class InsuranceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return models.size();
		}

		@Override
		public InsuranceModel getItem(int position) {
			return models.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position also serves as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused only when it carries a tag; otherwise a fresh item layout
			// is inflated.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.dialog_insurance_item, parent, false);
			}
			InsuranceModel item = getItem(position);
			if (item != null) {
				bindView(item, convertView);
			}
			return convertView;
		}

		private void bindView(InsuranceModel model, View convertView) {
			TextView title = (TextView) ViewUtil.findView(convertView, R.id.title);
			TextView subTitle = (TextView) ViewUtil.findView(convertView, R.id.subTitle);
			View rightIcon = ViewUtil.findView(convertView, R.id.right_icon);
			title.setText(model.getTitle());
			subTitle.setText(model.getSubTitle());
			// The right icon's selected state mirrors the model's flag, so a reused row never
			// keeps an earlier row's state.
			if (model.isSelected()) {
				rightIcon.setSelected(true);
			} else {
				rightIcon.setSelected(false);
			}
		}
	}
}
