/*
 * Binds MainActivity's view fields to views found by resource id, and attaches click listeners
 * that forward to the activity's handler methods, using Butter Knife's Finder and ViewBinder
 * contract. bind creates an InnerUnbinder, and its constructor does every lookup and wires every
 * listener in one pass against the source object the caller passes in. The unbinder keeps the
 * target and each view that got a listener. Later, unbind uses them to null every bound field,
 * detach all fourteen listeners and drop the target. bind must run before the activity reads any
 * bound field, and unbind may run only once per binding.
 */
package co.pellevo.pokemon.cardmaker.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.pellevo.pokemon.cardmaker.R;
import co.pellevo.pokemon.cardmaker.baseclass.DraggableImageView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds no state of its own, so each bind call returns a fresh, independent unbinder. The bound on
 * T lets the same binder serve MainActivity or any subclass of it.
 */
public class MainActivity$$ViewBinder<T extends co.pellevo.pokemon.cardmaker.activity.MainActivity> implements ViewBinder<T> {

  /**
   * source is handed unchanged to every Finder call, and the finder decides how ids are resolved
   * against it.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends co.pellevo.pokemon.cardmaker.activity.MainActivity> implements Unbinder {
    /**
     * Stays set from construction until the very end of unbind, so a null value here means the
     * binding has already been cleared.
     */
    protected T target;

    /**
     * Each of these fourteen fields keeps the exact view whose click listener was set, so unbind
     * can detach that listener even after the matching target field has been nulled.
     */
    private View btn1View;

    private View btnAdd1View;

    private View btnAdd2View;

    private View btnAdd3View;

    private View btn6View;

    private View btnTypeView;

    private View btn0View;

    private View btnWeaknessView;

    private View btnResistanceView;

    private View preStageView;

    private View btnShowcaseView;

    private View btnThemeView;

    private View btnExampleView;

    private View btnSaveView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused for every click-bound lookup below, so each remembered view must be copied into its
      // own field before the next lookup overwrites it.
      View view;
      // A required lookup fails instead of returning null when the id is absent, and the
      // description text names the field in the resulting error.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
      target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
      // mLeftDrawer and topPanel use the untyped lookup, so they are stored as plain View with no
      // cast check.
      target.mLeftDrawer = finder.findRequiredView(source, R.id.left_drawer, "field 'mLeftDrawer'");
      target.mDrawerList = finder.findRequiredViewAsType(source, R.id.list_navigation, "field 'mDrawerList'", ListView.class);
      target.topPanel = finder.findRequiredView(source, R.id.top, "field 'topPanel'");
      // Click-bound views follow one pattern: find the view once, cast it to the field's type,
      // remember the raw view, then attach the listener. The description mentions both the field
      // and the method, so a missing-id error points at both.
      view = finder.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'chooseStage'");
      target.btn1 = finder.castView(view, R.id.btn1, "field 'btn1'");
      btn1View = view;
      // Butter Knife's debouncing listener ignores further clicks until the pending one is reset,
      // so a quick double tap calls chooseStage once, with the tapped view as its argument.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.chooseStage(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btnAdd1, "field 'btnAdd1' and method 'addSkillType1'");
      target.btnAdd1 = finder.castView(view, R.id.btnAdd1, "field 'btnAdd1'");
      btnAdd1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addSkillType1(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btnAdd2, "field 'btnAdd2' and method 'addSkillType2'");
      target.btnAdd2 = finder.castView(view, R.id.btnAdd2, "field 'btnAdd2'");
      btnAdd2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addSkillType2(p0);
        }
      });
      // btn4 gets a field but no listener, so no view is remembered for it and unbind only nulls
      // the field.
      target.btn4 = finder.findRequiredViewAsType(source, R.id.btn4, "field 'btn4'", ImageView.class);
      view = finder.findRequiredView(source, R.id.btnAdd3, "field 'btnAdd3' and method 'addSkillType3'");
      target.btnAdd3 = finder.castView(view, R.id.btnAdd3, "field 'btnAdd3'");
      btnAdd3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addSkillType3(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn6, "field 'btn6' and method 'chooPokeImg'");
      target.btn6 = finder.castView(view, R.id.btn6, "field 'btn6'");
      btn6View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // chooPokeImg takes no arguments, so the clicked view is discarded. changeWeakIcon,
          // changeResisIcon, choosePreStage and chooseTheme below do the same.
          target.chooPokeImg();
        }
      });
      view = finder.findRequiredView(source, R.id.btnType, "field 'btnType' and method 'showCardType1'");
      target.btnType = finder.castView(view, R.id.btnType, "field 'btnType'");
      btnTypeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.showCardType1(p0);
        }
      });
      // imgPokemon is cast to the project's DraggableImageView, so the layout entry for this id
      // must be that class or a subclass, or the lookup fails.
      target.imgPokemon = finder.findRequiredViewAsType(source, R.id.imgPokemon, "field 'imgPokemon'", DraggableImageView.class);
      target.imgStage = finder.findRequiredViewAsType(source, R.id.imgStage, "field 'imgStage'", ImageView.class);
      target.cardLayout = finder.findRequiredViewAsType(source, R.id.cardLayout, "field 'cardLayout'", RelativeLayout.class);
      target.root = finder.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
      target.edtCardName = finder.findRequiredViewAsType(source, R.id.edtCardName, "field 'edtCardName'", EditText.class);
      target.txtHP = finder.findRequiredViewAsType(source, R.id.txtHP, "field 'txtHP'", TextView.class);
      target.txtSkill1 = finder.findRequiredViewAsType(source, R.id.txtSkill1, "field 'txtSkill1'", TextView.class);
      target.txtSkill2 = finder.findRequiredViewAsType(source, R.id.txtSkill2, "field 'txtSkill2'", TextView.class);
      target.txtDesSK1 = finder.findRequiredViewAsType(source, R.id.txtDesSK1, "field 'txtDesSK1'", TextView.class);
      target.txtDesSK2 = finder.findRequiredViewAsType(source, R.id.txtDesSK2, "field 'txtDesSK2'", TextView.class);
      target.txtDameSK1 = finder.findRequiredViewAsType(source, R.id.txtDameSK1, "field 'txtDameSK1'", TextView.class);
      target.txtDameSK2 = finder.findRequiredViewAsType(source, R.id.txtDameSK2, "field 'txtDameSK2'", TextView.class);
      target.txtDesPokemon = finder.findRequiredViewAsType(source, R.id.txtDesPokemon, "field 'txtDesPokemon'", TextView.class);
      target.txtYourName = finder.findRequiredViewAsType(source, R.id.txtYourName, "field 'txtYourName'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn0, "field 'btn0' and method 'showCardType'");
      target.btn0 = finder.castView(view, R.id.btn0, "field 'btn0'");
      btn0View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.showCardType(p0);
        }
      });
      // The btn2, btn3, btn5 and btn7 fields are typed as LinearLayout and receive no listeners
      // here.
      target.btn2 = finder.findRequiredViewAsType(source, R.id.btn2, "field 'btn2'", LinearLayout.class);
      target.btn3 = finder.findRequiredViewAsType(source, R.id.btn3, "field 'btn3'", LinearLayout.class);
      target.btn5 = finder.findRequiredViewAsType(source, R.id.btn5, "field 'btn5'", LinearLayout.class);
      target.btn7 = finder.findRequiredViewAsType(source, R.id.btn7, "field 'btn7'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.btnWeakness, "field 'btnWeakness' and method 'changeWeakIcon'");
      target.btnWeakness = finder.castView(view, R.id.btnWeakness, "field 'btnWeakness'");
      btnWeaknessView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.changeWeakIcon();
        }
      });
      view = finder.findRequiredView(source, R.id.btnResistance, "field 'btnResistance' and method 'changeResisIcon'");
      target.btnResistance = finder.castView(view, R.id.btnResistance, "field 'btnResistance'");
      btnResistanceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.changeResisIcon();
        }
      });
      target.txtProperties = finder.findRequiredViewAsType(source, R.id.txtProperties, "field 'txtProperties'", TextView.class);
      target.txtWeakness = finder.findRequiredViewAsType(source, R.id.txtWeakness, "field 'txtWeakness'", TextView.class);
      target.txtResistance = finder.findRequiredViewAsType(source, R.id.txtResistance, "field 'txtResistance'", TextView.class);
      view = finder.findRequiredView(source, R.id.preStage, "field 'preStage' and method 'choosePreStage'");
      target.preStage = finder.castView(view, R.id.preStage, "field 'preStage'");
      preStageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.choosePreStage();
        }
      });
      target.imgBackground = finder.findRequiredViewAsType(source, R.id.imgBackground, "field 'imgBackground'", ImageView.class);
      target.imgFrame1 = finder.findRequiredViewAsType(source, R.id.imgFrame1, "field 'imgFrame1'", ImageView.class);
      target.imgFrame2 = finder.findRequiredViewAsType(source, R.id.imgFrame2, "field 'imgFrame2'", ImageView.class);
      target.imgEX = finder.findRequiredViewAsType(source, R.id.imgEX, "field 'imgEX'", ImageView.class);
      target.imgAbility = finder.findRequiredViewAsType(source, R.id.imgAbility, "field 'imgAbility'", ImageView.class);
      // The field imgAbility2 is filled from the view with id imgAbility1, while the description
      // string names the field.
      target.imgAbility2 = finder.findRequiredViewAsType(source, R.id.imgAbility1, "field 'imgAbility2'", ImageView.class);
      // The last four buttons are bound for clicks only. They have no target field, so the
      // remembered view is the sole reference unbind can use to detach their listeners.
      view = finder.findRequiredView(source, R.id.btnShowcase, "method 'showCase'");
      btnShowcaseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.showCase(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btnTheme, "method 'chooseTheme'");
      btnThemeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.chooseTheme();
        }
      });
      view = finder.findRequiredView(source, R.id.btnExample, "method 'exampleCard'");
      btnExampleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // exampleCard and saveCard receive the clicked view, like showCase.
          target.exampleCard(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btnSave, "method 'saveCard'");
      btnSaveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.saveCard(p0);
        }
      });
    }

    @Override public void unbind() {
      // A second unbind throws this explicit state error instead of failing on an already-null
      // remembered view further down.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields means the activity no longer holds its views after unbind. Any later
      // use of these fields inside MainActivity will see null.
      target.tvTitle = null;
      target.mDrawerLayout = null;
      target.mLeftDrawer = null;
      target.mDrawerList = null;
      target.topPanel = null;
      target.btn1 = null;
      target.btnAdd1 = null;
      target.btnAdd2 = null;
      target.btn4 = null;
      target.btnAdd3 = null;
      target.btn6 = null;
      target.btnType = null;
      target.imgPokemon = null;
      target.imgStage = null;
      target.cardLayout = null;
      target.root = null;
      target.edtCardName = null;
      target.txtHP = null;
      target.txtSkill1 = null;
      target.txtSkill2 = null;
      target.txtDesSK1 = null;
      target.txtDesSK2 = null;
      target.txtDameSK1 = null;
      target.txtDameSK2 = null;
      target.txtDesPokemon = null;
      target.txtYourName = null;
      target.btn0 = null;
      target.btn2 = null;
      target.btn3 = null;
      target.btn5 = null;
      target.btn7 = null;
      target.btnWeakness = null;
      target.btnResistance = null;
      target.txtProperties = null;
      target.txtWeakness = null;
      target.txtResistance = null;
      target.preStage = null;
      target.imgBackground = null;
      target.imgFrame1 = null;
      target.imgFrame2 = null;
      target.imgEX = null;
      target.imgAbility = null;
      target.imgAbility2 = null;

      // Each anonymous listener captures the constructor's final target parameter, not
      // this.target. Clearing the listeners is therefore what breaks the path from the views back
      // to the activity, and nulling the field afterwards releases the view itself.
      btn1View.setOnClickListener(null);
      btn1View = null;
      btnAdd1View.setOnClickListener(null);
      btnAdd1View = null;
      btnAdd2View.setOnClickListener(null);
      btnAdd2View = null;
      btnAdd3View.setOnClickListener(null);
      btnAdd3View = null;
      btn6View.setOnClickListener(null);
      btn6View = null;
      btnTypeView.setOnClickListener(null);
      btnTypeView = null;
      btn0View.setOnClickListener(null);
      btn0View = null;
      btnWeaknessView.setOnClickListener(null);
      btnWeaknessView = null;
      btnResistanceView.setOnClickListener(null);
      btnResistanceView = null;
      preStageView.setOnClickListener(null);
      preStageView = null;
      btnShowcaseView.setOnClickListener(null);
      btnShowcaseView = null;
      btnThemeView.setOnClickListener(null);
      btnThemeView = null;
      btnExampleView.setOnClickListener(null);
      btnExampleView = null;
      btnSaveView.setOnClickListener(null);
      btnSaveView = null;

      // Cleared last, so the guard at the top only trips after a full unbind. If an earlier step
      // throws, target stays set.
      this.target = null;
    }
  }
}
