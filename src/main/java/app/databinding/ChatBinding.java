/*
 * Groups the views of a chat layout, a FrameLayout root holding a chat view, an image and a title
 * bar, as typed final fields. Nothing is looked up here; the constructor stores whatever
 * references it receives, nulls included.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.chatlibrary.AMSChatViewImpl;

public final class ChatBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final AMSChatViewImpl chatView;

  public final ImageView avatarImage;

  public final AMSTitleBar titleBar;

  public ChatBinding(FrameLayout rootView, AMSChatViewImpl chatView, ImageView avatarImage,
      AMSTitleBar titleBar) {
    this.rootView = rootView;
    this.chatView = chatView;
    this.avatarImage = avatarImage;
    this.titleBar = titleBar;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
