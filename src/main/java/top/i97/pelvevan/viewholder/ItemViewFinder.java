package top.i97.pelvevan.viewholder;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * K is bound to BaseViewHolder so implementations receive their own holder subtype; callers must
 * handle a null content view or checkbox.
 */
public interface ItemViewFinder<K extends BaseViewHolder> {

  /**
   * 获取ContentView
   *
   * @param helper BaseViewHolder
   * @return ContentView，可能为 null
   */
  @Nullable
  View getContentView(@NotNull K helper);

  /**
   * 获取CheckBox
   *
   * @param helper BaseViewHolder
   * @return CheckBox，可能为 null
   */
  @Nullable
  CheckBox getCheckBox(@NotNull K helper);
}
