/*
 * Shows one reusable dialog fragment in four presets. Each static helper builds a Dialog from a
 * title, which of the two buttons to show, the cancel button's label, an icon resource and a
 * Callback, then shows it with no tag. The Dialog holds these in fields until its view exists;
 * initViews then fills the layout and routes each button tap to the Callback, passing the dialog
 * itself so the callback can dismiss it. Nothing closes the dialog on a tap unless the callback
 * does.
 */
package com.mivetro.android.brainAcademy;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class AlertDialogHelper
{

  /**
   * Only the cancel button is shown, labelled "ok", and icon 0 leaves the layout's own image. The
   * empty onSuccess is never reached because the ok button is hidden.
   */
  public static void showError( FragmentManager fm , String title )
  {
    Dialog alertDialog = new Dialog( title , false , true , "ok" , 0 , new Callback()
    {
      @Override
      public void onSuccess( Dialog listener )
      {

      }

      @Override
      public void onCancel( Dialog listener )
      {
        listener.dismiss();
      }
    } );

    alertDialog.show( fm , null );

  }

  /**
   * The cancel label is always "Cancel". The caller's callback must call dismiss, or the dialog
   * stays open after a tap.
   */
  public static void showAlert( FragmentManager fm , String title , boolean showOkButton , boolean showCancelButton , Callback callback )
  {
    Dialog alertDialog = new Dialog( title , showOkButton , showCancelButton , "Cancel" , 0 , callback );

    alertDialog.show( fm , null );

  }

  public static void showSuccess( FragmentManager fm , String title )
  {
    // Same as showError, except that the icon is replaced with R.drawable.y.
    Dialog alertDialog = new Dialog( title , false , true , "ok" , R.drawable.y , new Callback()
    {
      @Override
      public void onSuccess( Dialog listener )
      {

      }

      @Override
      public void onCancel( Dialog listener )
      {
        listener.dismiss();
      }
    } );

    alertDialog.show( fm , null );

  }

  public static void showConfirm( FragmentManager fm , String title  )
  {
    // Only the ok button is visible, so the "cancel" label is set on a hidden button. Both
    // callbacks dismiss.
    Dialog alertDialog = new Dialog( title , true , false , "cancel" , 0 ,  new Callback() {
      @Override
      public void onSuccess(Dialog listener) {
        listener.dismiss();
      }

      @Override
      public void onCancel(Dialog listener) {
        listener.dismiss();
      }
    } );
    alertDialog.show(fm, null);
  }

  public static class Dialog extends DialogFragment
  {

    String title ;
    boolean ok   , cancel   ;
    String cancelText;
    /**
     * Only values above 0 replace the image, so 0 keeps the layout's default icon.
     */
    int iconId;
    Button okbutton , cancelbutton;
    ImageView iconDialog;
    Callback callback;
    TextView titleTV;

    public Dialog( String title , boolean ok , boolean cancel , String cancelText , int iconId , Callback callback )
    {
      this.title  = title;
      this.ok     = ok;
      this.cancel = cancel;
      this.callback = callback;
      this.cancelText = cancelText;
      this.iconId = iconId;
    }

    // The framework re-creates a shown dialog with this after a rotation or a process restart;
    // its title and callback are gone then, so the re-created dialog closes itself.
    public Dialog()
    {
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
      super.onCreate( savedInstanceState );
      if ( callback == null )
        dismissAllowingStateLoss();
    }


    @Override
    public void onStart()
    {
      super.onStart();
      // Replaces the window's default background so only the inflated layout's own background
      // shows. getDialog() has a window by onStart.
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
    {
      return inflater.inflate( R.layout.dialog , container);
    }

    @Override
    public void onViewCreated( @NonNull View view , @Nullable Bundle savedInstanceState )
    {
      super.onViewCreated( view , savedInstanceState );

      initViews(  view );
    }

    /**
     * The layout must contain all four ids, or the setText and setVisibility calls below fail.
     * Button visibility and the icon are set again on every view creation from the stored fields.
     */
    private void initViews( final View v )
    {
      okbutton = v.findViewById( R.id.dialog_ok );
      cancelbutton = v.findViewById( R.id.dialog_cancel );
      iconDialog = v.findViewById( R.id.iconDialog );

      cancelbutton.setText( cancelText );

      titleTV = v.findViewById(R.id.dialog_title);
      titleTV.setText(title);

      // GONE, not INVISIBLE, so a hidden button takes no space in the layout.
      if ( ok )
        okbutton.setVisibility( View.VISIBLE );
      else
        okbutton.setVisibility( View.GONE );

      if ( cancel )
        cancelbutton.setVisibility( View.VISIBLE );
      else
        cancelbutton.setVisibility( View.GONE );

      if ( iconId > 0 )
        iconDialog.setImageResource( iconId );

      // The lambdas pass this, the Dialog, and not the clicked view. The callback is read only
      // when a button is tapped.
      cancelbutton.setOnClickListener(view -> callback.onCancel(this));

      okbutton.setOnClickListener(view -> callback.onSuccess(this));
    }
  }

  /**
   * onSuccess is fired by the ok button and onCancel by the cancel button. The listener argument
   * is the dialog to dismiss.
   */
  public interface Callback
  {
    void onSuccess( Dialog listener );
    void onCancel( Dialog listener );
  }
}
