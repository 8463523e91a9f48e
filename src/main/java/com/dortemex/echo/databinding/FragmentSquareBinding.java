/*
 * Gives typed access to the views of the fragment_square layout. inflate builds the view tree and
 * passes its root to bind, which looks up each required child by id and creates an instance only
 * if every one is found. The instance holds the root LinearLayout and one public final field per
 * child, so callers read views through fields instead of repeated lookups. A missing child stops
 * construction with a NullPointerException naming the first absent id.
 */
package com.dortemex.echo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.dortemex.echo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentSquareBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the view it receives to LinearLayout, so
   * the layout's top element must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView classTab;

  @NonNull
  public final LinearLayout createCustomScene;

  @NonNull
  public final TextView createCustomSceneTip;

  @NonNull
  public final TextView createRoleTip;

  @NonNull
  public final TextView createScene;

  @NonNull
  public final LinearLayout customScene;

  /**
   * Typed as a LabelsView, not a RecyclerView; bind's lookup result is inferred to this type, so a
   * view of another class under that id makes bind throw ClassCastException rather than return
   * null.
   */
  @NonNull
  public final LabelsView downLabelRecyclerView;

  @NonNull
  public final ImageView goCustomer;

  @NonNull
  public final ImageView goFriend;

  @NonNull
  public final ImageView goMessage;

  @NonNull
  public final LinearLayout labelTitle;

  @NonNull
  public final ImageView pull;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout rightLabel;

  @NonNull
  public final RecyclerView rightLabelRecyclerView;

  @NonNull
  public final RecyclerView sceneRoleRecyclerView;

  @NonNull
  public final TextView sceneStartChat;

  @NonNull
  public final TextView sceneTip;

  @NonNull
  public final LinearLayout showCustomScene;

  @NonNull
  public final ImageView tabCreate;

  @NonNull
  public final LinearLayout tabGroup;

  @NonNull
  public final ImageView tabLike;

  @NonNull
  public final LinearLayout topCreate;

  @NonNull
  public final RecyclerView topRecommend;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check there; it only stores references.
   */
  private FragmentSquareBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView classTab,
      @NonNull LinearLayout createCustomScene, @NonNull TextView createCustomSceneTip,
      @NonNull TextView createRoleTip, @NonNull TextView createScene,
      @NonNull LinearLayout customScene, @NonNull LabelsView downLabelRecyclerView,
      @NonNull ImageView goCustomer, @NonNull ImageView goFriend, @NonNull ImageView goMessage,
      @NonNull LinearLayout labelTitle, @NonNull ImageView pull, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout rightLabel,
      @NonNull RecyclerView rightLabelRecyclerView, @NonNull RecyclerView sceneRoleRecyclerView,
      @NonNull TextView sceneStartChat, @NonNull TextView sceneTip,
      @NonNull LinearLayout showCustomScene, @NonNull ImageView tabCreate,
      @NonNull LinearLayout tabGroup, @NonNull ImageView tabLike, @NonNull LinearLayout topCreate,
      @NonNull RecyclerView topRecommend) {
    this.rootView = rootView;
    this.classTab = classTab;
    this.createCustomScene = createCustomScene;
    this.createCustomSceneTip = createCustomSceneTip;
    this.createRoleTip = createRoleTip;
    this.createScene = createScene;
    this.customScene = customScene;
    this.downLabelRecyclerView = downLabelRecyclerView;
    this.goCustomer = goCustomer;
    this.goFriend = goFriend;
    this.goMessage = goMessage;
    this.labelTitle = labelTitle;
    this.pull = pull;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rightLabel = rightLabel;
    this.rightLabelRecyclerView = rightLabelRecyclerView;
    this.sceneRoleRecyclerView = sceneRoleRecyclerView;
    this.sceneStartChat = sceneStartChat;
    this.sceneTip = sceneTip;
    this.showCustomScene = showCustomScene;
    this.tabCreate = tabCreate;
    this.tabGroup = tabGroup;
    this.tabLike = tabLike;
    this.topCreate = topCreate;
    this.topRecommend = topRecommend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument inflate with no parent and no attaching; without a parent,
   * LayoutInflater creates no LayoutParams for the root, so whatever container it is added to
   * later supplies them.
   */
  @NonNull
  public static FragmentSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because parent.addView
   * is then called on it directly; with attachToParent false a null parent is allowed.
   */
  @NonNull
  public static FragmentSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as attachToRoot: when LayoutInflater attaches, it returns the parent
    // instead of the inflated view, and bind needs the layout's own root. A given parent still
    // supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.fragment_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated root, not only one from inflate. Ids are looked up in a fixed
   * order and the first null result ends the search, so later ids are never checked and only one
   * missing id is reported.
   */
  @NonNull
  public static FragmentSquareBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // The labeled block lets every failed check jump to the shared throw below while id still
    // holds the id that failed; reaching the return inside the block means all lookups succeeded.
    missingId: {
      id = R.id.classTab;
      RecyclerView classTab = ViewBindings.findChildViewById(rootView, id);
      if (classTab == null) {
        break missingId;
      }

      id = R.id.createCustomScene;
      LinearLayout createCustomScene = ViewBindings.findChildViewById(rootView, id);
      if (createCustomScene == null) {
        break missingId;
      }

      id = R.id.createCustomSceneTip;
      TextView createCustomSceneTip = ViewBindings.findChildViewById(rootView, id);
      if (createCustomSceneTip == null) {
        break missingId;
      }

      // Snake_case layout ids such as this one, label_title and the tab_ ids map to camelCase
      // fields; renaming an id in the XML changes the R.id constant referenced here.
      id = R.id.create_role_tip;
      TextView createRoleTip = ViewBindings.findChildViewById(rootView, id);
      if (createRoleTip == null) {
        break missingId;
      }

      id = R.id.createScene;
      TextView createScene = ViewBindings.findChildViewById(rootView, id);
      if (createScene == null) {
        break missingId;
      }

      id = R.id.customScene;
      LinearLayout customScene = ViewBindings.findChildViewById(rootView, id);
      if (customScene == null) {
        break missingId;
      }

      id = R.id.downLabelRecyclerView;
      LabelsView downLabelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (downLabelRecyclerView == null) {
        break missingId;
      }

      id = R.id.goCustomer;
      ImageView goCustomer = ViewBindings.findChildViewById(rootView, id);
      if (goCustomer == null) {
        break missingId;
      }

      id = R.id.goFriend;
      ImageView goFriend = ViewBindings.findChildViewById(rootView, id);
      if (goFriend == null) {
        break missingId;
      }

      id = R.id.goMessage;
      ImageView goMessage = ViewBindings.findChildViewById(rootView, id);
      if (goMessage == null) {
        break missingId;
      }

      id = R.id.label_title;
      LinearLayout labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.pull;
      ImageView pull = ViewBindings.findChildViewById(rootView, id);
      if (pull == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rightLabel;
      LinearLayout rightLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightLabel == null) {
        break missingId;
      }

      id = R.id.rightLabelRecyclerView;
      RecyclerView rightLabelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rightLabelRecyclerView == null) {
        break missingId;
      }

      id = R.id.sceneRoleRecyclerView;
      RecyclerView sceneRoleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sceneRoleRecyclerView == null) {
        break missingId;
      }

      id = R.id.sceneStartChat;
      TextView sceneStartChat = ViewBindings.findChildViewById(rootView, id);
      if (sceneStartChat == null) {
        break missingId;
      }

      id = R.id.sceneTip;
      TextView sceneTip = ViewBindings.findChildViewById(rootView, id);
      if (sceneTip == null) {
        break missingId;
      }

      id = R.id.showCustomScene;
      LinearLayout showCustomScene = ViewBindings.findChildViewById(rootView, id);
      if (showCustomScene == null) {
        break missingId;
      }

      id = R.id.tab_create;
      ImageView tabCreate = ViewBindings.findChildViewById(rootView, id);
      if (tabCreate == null) {
        break missingId;
      }

      id = R.id.tab_group;
      LinearLayout tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      id = R.id.tab_like;
      ImageView tabLike = ViewBindings.findChildViewById(rootView, id);
      if (tabLike == null) {
        break missingId;
      }

      id = R.id.topCreate;
      LinearLayout topCreate = ViewBindings.findChildViewById(rootView, id);
      if (topCreate == null) {
        break missingId;
      }

      id = R.id.topRecommend;
      RecyclerView topRecommend = ViewBindings.findChildViewById(rootView, id);
      if (topRecommend == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a LinearLayout, even after every
      // child lookup has succeeded. Arguments are positional and many share a type, so a swapped
      // pair would still compile and bind the wrong views.
      return new FragmentSquareBinding((LinearLayout) rootView, classTab, createCustomScene,
          createCustomSceneTip, createRoleTip, createScene, customScene, downLabelRecyclerView,
          goCustomer, goFriend, goMessage, labelTitle, pull, recyclerView, refreshLayout,
          rightLabel, rightLabelRecyclerView, sceneRoleRecyclerView, sceneStartChat, sceneTip,
          showCustomScene, tabCreate, tabGroup, tabLike, topCreate, topRecommend);
    }
    // Reached only via break, with id set to the failed lookup; getResourceName gives the
    // package:type/entry form, for example com.dortemex.echo:id/classTab when the classTab lookup
    // fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Naming the id in the message makes a mismatch between the layout and these fields show up at
    // bind time, before any field is read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
