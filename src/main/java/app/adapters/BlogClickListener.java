/*
 * Click handler that sends a blog's id, turned into a string, and its name to a two-argument
 * callback. A null name is sent as an empty string.
 */
package app.adapters;

import android.view.View;

import kotlin.jvm.functions.Function2;
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value;

public final class BlogClickListener implements View.OnClickListener {
    public final Function2 onBlogSelected;
    public final Value blog;

    public BlogClickListener(Function2 onBlogSelected, Value blog) {
        this.onBlogSelected = onBlogSelected;
        this.blog = blog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String id = String.valueOf(blog.getId());
        String name = blog.getName();
        onBlogSelected.invoke(id, name == null ? "" : name);
    }
}
