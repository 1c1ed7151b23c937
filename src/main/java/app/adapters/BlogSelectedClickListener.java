/*
 * Click handler that passes the whole blog Value, unchanged, to a one-argument callback, rather
 * than splitting out its id and name as BlogClickListener does.
 */
package app.adapters;

import android.view.View;

import kotlin.jvm.functions.Function1;
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value;

public final class BlogSelectedClickListener implements View.OnClickListener {
    public final Function1 onBlogSelected;
    public final Value blog;

    public BlogSelectedClickListener(Value blog, Function1 onBlogSelected) {
        this.onBlogSelected = onBlogSelected;
        this.blog = blog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        onBlogSelected.invoke(blog);
    }
}
