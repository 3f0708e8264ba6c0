/*
 * Binds the team_standings layout: a RelativeLayout root holding two TableView instances, a
 * CardView, two plain View children and a HorizontalScrollView. Both inflate overloads end in
 * bind, which looks up the six children by ID in a fixed order. On the first null it skips
 * construction and throws with that view's resource name. A returned binding therefore holds every
 * child, each typed as its field declares.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

import de.codecrafters.tableview.TableView;

public final class TeamStandingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TableView dataTable;

  @NonNull
  public final TableView primaryTable;

  @NonNull
  public final CardView primaryTableParent2;

  /**
   * tableDivider and tableHeader are held as plain View, so callers get only View methods on them
   * without a cast.
   */
  @NonNull
  public final View tableDivider;

  @NonNull
  public final View tableHeader;

  @NonNull
  public final HorizontalScrollView teamStandingsHorizontalScrollview;

  private TeamStandingsBinding(@NonNull RelativeLayout rootView, @NonNull TableView dataTable,
      @NonNull TableView primaryTable, @NonNull CardView primaryTableParent2,
      @NonNull View tableDivider, @NonNull View tableHeader,
      @NonNull HorizontalScrollView teamStandingsHorizontalScrollview) {
    this.rootView = rootView;
    this.dataTable = dataTable;
    this.primaryTable = primaryTable;
    this.primaryTableParent2 = primaryTableParent2;
    this.tableDivider = tableDivider;
    this.tableHeader = tableHeader;
    this.teamStandingsHorizontalScrollview = teamStandingsHorizontalScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamStandingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamStandingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the RelativeLayout root that bind casts; when
    // attachToParent is true the root is added to parent afterwards, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.team_standings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamStandingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The order of checks decides which id is reported: if both data_table and table_header are
    // missing, the break happens at data_table and that name appears in the error.
    missingId: {
      id = R.id.data_table;
      TableView dataTable = ViewBindings.findChildViewById(rootView, id);
      if (dataTable == null) {
        break missingId;
      }

      id = R.id.primary_table;
      TableView primaryTable = ViewBindings.findChildViewById(rootView, id);
      if (primaryTable == null) {
        break missingId;
      }

      id = R.id.primary_table_parent_2;
      CardView primaryTableParent2 = ViewBindings.findChildViewById(rootView, id);
      if (primaryTableParent2 == null) {
        break missingId;
      }

      id = R.id.table_divider;
      View tableDivider = ViewBindings.findChildViewById(rootView, id);
      if (tableDivider == null) {
        break missingId;
      }

      id = R.id.table_header;
      View tableHeader = ViewBindings.findChildViewById(rootView, id);
      if (tableHeader == null) {
        break missingId;
      }

      id = R.id.team_standings_horizontal_scrollview;
      HorizontalScrollView teamStandingsHorizontalScrollview = ViewBindings.findChildViewById(rootView, id);
      if (teamStandingsHorizontalScrollview == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new TeamStandingsBinding((RelativeLayout) rootView, dataTable, primaryTable,
          primaryTableParent2, tableDivider, tableHeader, teamStandingsHorizontalScrollview);
    }
    // getResourceName converts the saved numeric id into its package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
