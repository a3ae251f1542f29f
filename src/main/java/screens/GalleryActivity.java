/*
 * Builds a vertical RecyclerView in code over the path list from the imageList extra, with one
 * ImageAdapter row per path. A tap on a row goes through a CallbackHandler built from that row's
 * holder. Back shows an ActionDialog instead of closing the screen.
 */
package screens;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actions.ActionDialog;

import app.editor.CallbackHandler;

import base.BaseActivity;

import java.util.ArrayList;

/**
 * Lists the images at extra imageList; a tap opens one in ImageListActivity. Back asks to close.
 */
public class GalleryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // There is no layout file: the list itself is the whole content view.
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ImageAdapter(this, getIntent().getStringArrayListExtra("imageList")));
        setContentView(recyclerView);
    }

    @Override
    public void onBackPressed() {
        // Back is fully replaced here, so the screen closes only through the dialog's handler.
        new ActionDialog(this, new CallbackHandler(this, 8)).show();
    }

    /** One row an image. */
    public static class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
        public final GalleryActivity activity;
        public final ArrayList<String> imageList;

        public ImageAdapter(GalleryActivity activity, ArrayList<String> imageList) {
            this.activity = activity;
            this.imageList = imageList;
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a bare ImageView; onBindViewHolder casts the holder's itemView back to
            // ImageView.
            ImageView imageView = new ImageView(parent.getContext());
            // Each row fills the width and is 400 pixels tall, whatever the image's shape.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
            return new ImageHolder(this, imageView);
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(this.imageList.get(position)));
        }

        @Override
        public int getItemCount() {
            // The row count follows the list handed in, one row per path, so an empty list shows
            // no rows.
            return this.imageList.size();
        }

        /** Holds one image's view; a tap opens that image. */
        public static class ImageHolder extends RecyclerView.ViewHolder {
            public final ImageAdapter adapter;

            public ImageHolder(ImageAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                // The listener is attached once, when the holder is made, not in onBindViewHolder,
                // so it serves whichever row the holder is later bound to.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new CallbackHandler(ImageHolder.this, 9).returnAction();
                    }
                });
            }
        }
    }
}
