/*
 * Shows the user's recharge history as a paged list in a RecyclerView. Position 0 always holds a
 * header entry added before any request, and records are appended after it. The first request
 * loads 20 records from offset 0 and attaches the adapter whatever the outcome. Scrolling near the
 * end calls onLoadMore, which appends a null spinner row, asks for the next 20 records, removes
 * the spinner and appends what was parsed. The adapter's isLoading flag blocks further pages until
 * setLoaded runs in the response callback.
 */
package com.mimenix.sdk.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mimenix.sdk.R;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.callback.OnLoadMoreListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.model.HistoryObject;
import com.mimenix.sdk.net.SDKRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SDKRechargeHistoryFragment extends FragmentBase {
	private RecyclerView mRecyclerView;
	private HistoryAdapter adapter;
	/**
	 * Shared by the fragment and the adapter: index 0 is the header entry, and a null entry marks
	 * the loading row.
	 */
	private List<HistoryObject> mHistory = new ArrayList<HistoryObject>();
	/**
	 * Start index of the next page requested from the server; it grows by 20 per successful
	 * response (0, 20, 40, …), even when a page comes back empty.
	 */
	private int					offset		= 0;

	/**
	 * Get layout for fragment
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.native_fragment_recharge_history;
	}

	/**
	 * Init UI, event and some data for fragment
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		// Fills position 0 so that list indexes and adapter positions match; getItemViewType draws
		// position 0 as the header whatever this entry holds.
		mHistory.add(new HistoryObject("Th\u00e1\u00bb\ufffdi gian", "N\u00e1\u00bb\u2122i dung"));
		mRecyclerView = (RecyclerView) root.findViewById(R.id.recycleView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// Must come after setLayoutManager, because the HistoryAdapter constructor reads the
		// layout manager from mRecyclerView to attach its scroll listener.
		adapter = new HistoryAdapter();
		adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// add null , so the adapter will check view_type and show
				// progress bar at bottom
				mHistory.add(null);
				// The null entry is the spinner row. It is removed again when the request answers.
				adapter.notifyItemInserted(mHistory.size() - 1);
				SDKRequest.getHistory(20, offset, new OnRequestListener<String>() {
					@Override
					public void onResult(boolean isSuccess, int code, String message, String data) {
						// remove progress item
						mHistory.remove(mHistory.size() - 1);
						// After the removal the size equals the index the spinner row had.
						adapter.notifyItemRemoved(mHistory.size());
						try {
							if (isSuccess) {
								offset += 20;
								JSONArray ja = new JSONArray(data);
								if (ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										// Each array element is turned back into a JSON string and
										// mapped onto HistoryObject by Gson.
										HistoryObject history = new Gson().fromJson(ja.get(i).toString(), HistoryObject.class);
										mHistory.add(history);
									}
								}
								// Several rows may have been added at once, so the whole list is
								// refreshed.
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after success and after failure, so a later scroll can trigger the
						// next page; without it no more pages would load.
						adapter.setLoaded();
					}
				});
			}
		});

		// First page: 20 records from offset 0.
		SDKRequest.getHistory(20, offset, new OnRequestListener<String>() {
			@Override
			public void onResult(boolean isSuccess, int code, String message, String data) {
				if (isSuccess) {
					offset += 20;
					// Null or empty data still attaches the adapter, so the header row is shown.
					if (data == null) {
						mRecyclerView.setAdapter(adapter);
					} else if (data.isEmpty()) {
						mRecyclerView.setAdapter(adapter);
					} else {
						try {
							JSONArray ja = new JSONArray(data);
							if (ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									HistoryObject history = new Gson().fromJson(ja.get(i).toString(), HistoryObject.class);
									mHistory.add(history);
								}
							}
							// The adapter is attached only after the first page is in the list, so
							// no notify calls are needed here.
							mRecyclerView.setAdapter(adapter);
						} catch (JSONException e) {
							mRecyclerView.setAdapter(adapter);
							e.printStackTrace();
						}
					}
				} else {
					// On failure only the header shows and offset stays 0, so the next load asks
					// for the first page again.
					mRecyclerView.setAdapter(adapter);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	static class HistoryViewHolder extends RecyclerView.ViewHolder {

		public TextView	tvDate;
		public TextView	tvDescription;

		public HistoryViewHolder(View itemView) {
			super(itemView);
			tvDescription = (TextView) itemView.findViewById(R.id.description);
			tvDate = (TextView) itemView.findViewById(R.id.date);
		}
	}

	static class HeaderHistoryViewHolder extends RecyclerView.ViewHolder {
		public HeaderHistoryViewHolder(View itemView) {
			super(itemView);
		}
	}

	static class LoadingViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar	progressBar;

		public LoadingViewHolder(View itemView) {
			super(itemView);
			progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
		}
	}

	/**
	 * Reads mHistory directly and maps entries to three view types: header, record and loading
	 * spinner.
	 */
	class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final int	VIEW_TYPE_ITEM		= 0;
		private final int	VIEW_TYPE_LOADING	= 1;
		private final int	VIEW_HEADER			= 2;
		private boolean		isLoading;
		/**
		 * A load starts once the last visible position is within 5 of the item count. With 21
		 * items (header plus 20), 21 <= 16 + 5 first holds when position 16 becomes visible.
		 */
		private int			visibleThreshold	= 5;
		private int			lastVisibleItem, totalItemCount;

		private OnLoadMoreListener	mOnLoadMoreListener;

		public HistoryAdapter() {

			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
			mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);

					totalItemCount = linearLayoutManager.getItemCount();
					lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
					if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
						if (mOnLoadMoreListener != null) {
							mOnLoadMoreListener.onLoadMore();
						}
						// The flag is raised even when no listener is set, and only setLoaded
						// lowers it again.
						isLoading = true;
					}
				}
			});
		}

		public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
			this.mOnLoadMoreListener = onLoadMoreListener;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return VIEW_HEADER;
			} else {
				return mHistory.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Stays null only for a view type other than the three that getItemViewType returns.
			RecyclerView.ViewHolder holder = null;
			if (viewType == VIEW_HEADER) {
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_history, parent, false);
				holder = new HeaderHistoryViewHolder(view);
			} else if (viewType == VIEW_TYPE_ITEM) {
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_history_layout, parent, false);
				holder = new HistoryViewHolder(view);
			} else if (viewType == VIEW_TYPE_LOADING) {
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_item, parent, false);
				holder = new LoadingViewHolder(view);
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof HistoryViewHolder) {
				HistoryObject history = mHistory.get(position);
				HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;

				// The date must contain a space followed by a time with at least one colon. For
				// example, "X 13:45:07" shows as "13:45 - X"; input without these parts makes the
				// array access throw.
				String[] convert = history.date.split(" ");
				String[] convertTime = convert[1].split(":");
				historyViewHolder.tvDate.setText(convertTime[0] + ":" + convertTime[1] + " - " + convert[0]);
				historyViewHolder.tvDescription.setText(history.mDescription);
			} else if (holder instanceof LoadingViewHolder) {
				LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
				loadingViewHolder.progressBar.setIndeterminate(true);
			}
		}

		@Override
		public int getItemCount() {
			// The count includes the header entry and any spinner placeholder.
			return mHistory == null ? 0 : mHistory.size();
		}

		public void setLoaded() {
			isLoading = false;
		}
	}

}
