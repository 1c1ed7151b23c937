/*
 * Click handler with two behaviours, picked by the constructor used. The (position, item, adapter)
 * form sets kind 0 and reports the item to the adapter's listener. The (callback, position, list)
 * form sets kind 1 and hands the position and list to an image-click callback. target and owner
 * hold different types for each kind and are cast back in onClick.
 */
package app.pages;

import android.util.Log;
import android.view.View;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.adapters.ProductPhotoAdapter;

import java.util.ArrayList;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * 0 or 1, fixed by the constructor; onClick treats any value other than 0 as the image branch.
     */
    public final int kind;
    /**
     * Adapter position captured when the listener was built; being final, it does not follow the
     * item if the list changes later.
     */
    public final int position;
    public final Object target;
    public final Object owner;

    public ItemClickListener(int position, PageItem item, ItemAdapter adapter) {
        kind = 0;
        this.position = position;
        this.target = item;
        this.owner = adapter;
    }

    public ItemClickListener(Function2 target, int position, ArrayList list) {
        kind = 1;
        this.target = target;
        this.position = position;
        this.owner = list;
    }

    @Override
    public final void onClick(View view) {

        switch (kind) {


            case 0:
                    PageItem pageItem = (PageItem) target;
                    ItemAdapter itemAdapter = (ItemAdapter) owner;

                    Intrinsics.checkNotNullParameter(pageItem, "$item");
                    Intrinsics.checkNotNullParameter(itemAdapter, "this$0");


                    // The log call and the listener call are wrapped so an exception is printed
                    // instead of escaping the click. The null checks above sit outside the try
                    // block and still throw.
                    try {
                        String mst = "Inside  CLicked" + position + "----" + pageItem + "-----" + pageItem.getTitle();

                        Intrinsics.checkNotNullParameter(mst, "message");
                        Log.i("Base Library", mst);
                        PageItemListener listener = itemAdapter.listener;
                        // With no listener attached, the click is only logged.
                        if (listener != null) {
                            listener.onItemSelected(pageItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return;


            default:
                    Function2 onImageClicked = (Function2) target;
                    ArrayList list = (ArrayList) owner;
                    int i = ProductPhotoAdapter.ProductPhotoViewHolder.VIEW_TYPE;
                    Intrinsics.checkNotNullParameter(onImageClicked, "$onImageClicked");
                    Intrinsics.checkNotNullParameter(list, "$list");
                    // The position is boxed into an Integer and sent with the whole list, e.g. (2,
                    // list) for the third entry.
                    onImageClicked.invoke(position, list);

                    return;
        }

    }

}
