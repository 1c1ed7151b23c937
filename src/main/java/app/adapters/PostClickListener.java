/*
 * Click handler that passes the PostsDataItem captured at construction to a one-argument callback,
 * matching action 0 of PostProductClickListener in a dedicated class.
 */
package app.adapters;

import android.view.View;

import kotlin.jvm.functions.Function1;
import com.obdaria.moviesmafia.network.models.postsData.PostsDataItem;

public final class PostClickListener implements View.OnClickListener {
    public final Function1 onPostSelected;
    public final PostsDataItem post;

    public PostClickListener(Function1 onPostSelected, PostsDataItem postsDataItem) {
        this.onPostSelected = onPostSelected;
        this.post = postsDataItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        onPostSelected.invoke(post);
    }
}
