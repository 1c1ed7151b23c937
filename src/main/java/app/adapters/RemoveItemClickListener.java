/*
 * Deletes one entry from a ListAdapter's items, saves the shortened list through ApiData under the
 * adapter's type, then redraws the whole list.
 */
package app.adapters;

import android.content.Context;
import android.view.View;

import com.obdaria.moviesmafia.network.ApiData;

public final class RemoveItemClickListener implements View.OnClickListener {
    public final ListAdapter adapter;
    public final int position;

    public RemoveItemClickListener(ListAdapter listAdapter, int position) {
        this.adapter = listAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The position is the one captured when the listener was bound. The list must still
        // contain it or remove throws IndexOutOfBoundsException, and the rows after it shift down
        // by one.
        adapter.items.remove(position);
        String type = adapter.type;
        Context context = adapter.context;
        // store the updated list under the adapter's content type
        switch (type) {
            case "post":
                if (ApiData.instance == null) {
                    ApiData.instance = new ApiData();
                }
                ApiData.savePostSearch(context, adapter.items);
                break;
            case "page":
                if (ApiData.instance == null) {
                    ApiData.instance = new ApiData();
                }
                ApiData.savePageSearch(context, adapter.items);
                break;
            case "product":
                if (ApiData.instance == null) {
                    ApiData.instance = new ApiData();
                }
                ApiData.saveProductSearch(context, adapter.items);
                break;
            default:
                if (ApiData.instance == null) {
                    ApiData.instance = new ApiData();
                }
                ApiData.saveCustomSearch(context, adapter.items);
                break;
        }
        // A full refresh is used because every row after the removed one has a new position.
        adapter.notifyDataSetChanged();
    }
}
