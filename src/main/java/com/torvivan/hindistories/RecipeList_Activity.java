/*
 * Shows the story titles of one category as a list with a thumbnail on each row, and opens the
 * detail screen for a tapped row. onCreate reads the category index from the launching intent and
 * sets the action bar title and logo from the parallel titles and icons arrays. It writes a
 * one-letter category code into the "ImageLetter" preferences for the detail screen and picks the
 * matching image array. Titles come from StoryDatabase with a one-based category number and go to
 * RecipeAdapter together with that image array, so the two must line up row by row. The info menu
 * item shows the category description in a centered popup.
 */
package com.torvivan.hindistories;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import ads.AdManager;
import data.StoryDatabase;

public class RecipeList_Activity extends AppCompatActivity {
    /**
     * Writes to the "ImageLetter" file; Recipe_Details reads the stored letter back from the same
     * file to build its image key.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    PopupWindow popupWindow;

    /**
     * Raw list of titles from StoryDatabase. Each element is cast to String or CharSequence when a
     * row is drawn or tapped, so the database must return strings.
     */
    List items;
    RecipeAdapter adapter;
    ListView listView;
    StoryDatabase recipeDbHelper;
    /**
     * onCreate obtains only the array for the current category. currentImages points at it, and it
     * is what the adapter reads.
     */
    TypedArray menuImages,  currentImages, arr0Images, arr1Images, arr2Images, arr3Images, arr4Images;
    int selectedIndex, clickCount;
    String selectedValue;

    String[] titles = {"चटपटी बाल कहानियाँ ", "मशहूर कहानियाँ", "मनोरंजक कहानियाँ", "प्रेरक कहानियाँ", "मनमोहक कहानियाँ ", "हमारे अन्य अॅप"};

    int[] icons = {R.raw.icon1, R.raw.icon2, R.raw.icon3, R.raw.icon4, R.raw.icon5, R.raw.icon6};

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        prefs = getSharedPreferences("ImageLetter", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        listView = findViewById(R.id.listview);
        menuImages = getResources().obtainTypedArray(R.array.menu_image);
        menuImages.recycle();

        Bundle extras = getIntent().getExtras();

        // itempos picks the category and indexes titles and icons directly, so it must lie within
        // those arrays.
        selectedIndex = extras.getInt("itempos");
        selectedValue = extras.getString("itemvalue");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(titles[selectedIndex]);
        actionBar.setLogo(icons[selectedIndex]);
        Log.d("Index Value:", String.valueOf(selectedIndex));
        recipeDbHelper = new StoryDatabase(this);

        // Each branch stores a category letter and opens that category's image array; for example,
        // index 2 stores "c" and uses R.array.arr2.
        if (selectedIndex == 0) {
            // commit() writes synchronously, so the letter is saved before any row can be tapped
            // and Recipe_Details reads it.
            prefsEditor.putString("Letter", "a");
            prefsEditor.commit();
            arr0Images = getResources().obtainTypedArray(R.array.arr0);
            arr0Images.getDrawable(0);
            currentImages = arr0Images;
        } else if (selectedIndex == 1) {
            prefsEditor.putString("Letter", "b");
            prefsEditor.commit();
            arr1Images = getResources().obtainTypedArray(R.array.arr1);
            arr1Images.getDrawable(0);
            currentImages = arr1Images;
        } else if (selectedIndex == 2) {
            prefsEditor.putString("Letter", "c");
            prefsEditor.commit();
            arr2Images = getResources().obtainTypedArray(R.array.arr2);
            arr2Images.getDrawable(0);
            currentImages = arr2Images;
        } else if (selectedIndex == 3) {
            prefsEditor.putString("Letter", "d");
            prefsEditor.commit();
            arr3Images = getResources().obtainTypedArray(R.array.arr3);
            arr3Images.getDrawable(0);
            currentImages = arr3Images;
        } else if (selectedIndex == 4) {
            prefsEditor.putString("Letter", "e");
            prefsEditor.commit();
            arr4Images = getResources().obtainTypedArray(R.array.arr4);
            arr4Images.getDrawable(0);
            currentImages = arr4Images;
        }

        // Database categories are numbered from one, so list index 0 asks for category 1. The info
        // popup and the detail text use the same offset.
        items = recipeDbHelper.getTitles(selectedIndex + 1);
        // The adapter reads resource ids from currentImages on every getView call, so the array
        // has to stay usable while the list is shown.
        adapter = new RecipeAdapter(this, items, currentImages);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps are counted. On the fifth tap an ad is shown if one is ready, and the
                // detail screen then opens from the runnable handed to AdManager. Either way the
                // count starts again.
                clickCount++;
                // Worked count: taps 1 to 4 open the details directly. Tap 5 takes this branch,
                // and the reset to 0 makes tap 10 the next ad check.
                if(clickCount == 5){
                    if(AdManager.isReady()){
                        // The open step is wrapped so that AdManager.show can start the detail
                        // screen itself, rather than it being started here.
                        Runnable action = new Runnable() {
                            public void run() {
                                // position comes from the enclosing onItemClick. lstpos, lstval
                                // and grdpos are the keys Recipe_Details reads for the text, title
                                // and image.
                                String value = (String) listView.getItemAtPosition(position);
                                Intent in = new Intent(RecipeList_Activity.this, Recipe_Details.class);
                                in.putExtra("lstpos", position);
                                in.putExtra("lstval", value);
                                in.putExtra("grdpos", selectedIndex);
                                startActivity(in);
                            }
                        };
                        AdManager.show(action);
                        clickCount = 0;
                    }else{
                        String value = (String) listView.getItemAtPosition(position);
                        Intent in = new Intent(RecipeList_Activity.this, Recipe_Details.class);
                        in.putExtra("lstpos", position);
                        in.putExtra("lstval", value);
                        in.putExtra("grdpos", selectedIndex);
                        startActivity(in);
                        clickCount = 0;
                    }
                }else{
                    String value = (String) listView.getItemAtPosition(position);
                    Intent in = new Intent(RecipeList_Activity.this, Recipe_Details.class);
                    in.putExtra("lstpos", position);
                    in.putExtra("lstval", value);
                    in.putExtra("grdpos", selectedIndex);
                    startActivity(in);
                }
            }
        });
    }

    /**
     * Adds one untitled item, shown as the info icon when there is room; taps on it go to
     * menuClickListener.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem info = menu.add("");
        info.setIcon(R.drawable.info).setOnMenuItemClickListener(this.menuClickListener)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    MenuItem.OnMenuItemClickListener menuClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Asks for the description of the same one-based category whose titles the list shows.
            String popupdata = new StoryDatabase(getApplication()).getCategoryInfo(selectedIndex +1);
            LinearLayout viewGroup = findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // With a non-null root, inflate attaches the popup layout to that root and returns it,
            // so the poptxt and btnclose lookups below search the returned view.
            View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);
            // The popup is sized to wrap its content. The final true makes it focusable, so it
            // receives key events such as back.
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);

            TextView tv = layout.findViewById(R.id.poptxt);
            ImageView closeButton = layout.findViewById(R.id.btnclose);

            tv.setText(popupdata);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            return false;
        }
    };

    /**
     * getCount follows items only, so the image array must hold at least as many entries as there
     * are titles, in the same order.
     */
    public class RecipeAdapter extends BaseAdapter {
        Context context;
        List items;
        LayoutInflater inflater;
        TypedArray images;

        public RecipeAdapter(Context context, List objects, TypedArray currentImages) {
            this.context = context;
            this.items = objects;
            this.images = currentImages;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }


        /**
         * Picks a power-of-two shrink factor from the bounds read by a first decode. Example: for
         * a 400×400 source and a 70×70 target, the halves are 200. Since 200/1 > 70 the factor
         * becomes 2, and since 200/2 = 100 > 70 it becomes 4. At 200/4 = 50 the loop stops, giving
         * 4 and a 100×100 bitmap.
         */
        public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;
            // A source already within the target on both sides keeps factor 1 and decodes at full
            // size.
            if (height > reqHeight || width > reqWidth) {

                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / inSampleSize) > reqHeight
                        && (halfWidth / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }
            }

            return inSampleSize;
        }

        /**
         * The first decode, with inJustDecodeBounds set, fills only outWidth and outHeight without
         * allocating pixels. The second decode then uses the computed factor.
         */
        public Bitmap decodeSampledBitmap(Resources res, int resId,  int reqWidth, int reqHeight) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(res, resId, options);
        }

        private class ViewHolder {
            protected TextView titleView;
            protected ImageView iconView;
        }

        /**
         * Each call inflates a new row and decodes its thumbnail, aiming at 70×70, from the image
         * at the same position as the title.
         */
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            View rowView = inflater.inflate(R.layout.listview_item, null, true);
            holder.titleView = rowView.findViewById(R.id.list_txt);
            holder.iconView = rowView.findViewById(R.id.list_img);

            rowView.setTag(holder);
            holder.titleView.setText((CharSequence) items.get(position));
            Bitmap image = decodeSampledBitmap(context.getResources(), images.getResourceId(position, 0), 70 , 70);
            holder.iconView.setImageBitmap(image);
            return rowView;
        }
    }
}
