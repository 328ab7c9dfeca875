/*
 * When online, downloads the content JSON and stores every table of it through DatabaseHelper,
 * then fills the list from the stored sections. When offline, it lists what an earlier run stored.
 * Gson fills Content by matching its field names to the JSON's top-level keys. The sections field
 * is shared: listSections replaces it and builds the adapter from it, and onItemClick indexes it
 * by the tapped row, so the two must always be rebuilt together. A tap maps the section's module
 * to one of three screens and hands that screen to MainActivity.
 */
package com.obdeza.bromy;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.obdeza.Entities.Ad;
import com.obdeza.Entities.Animal;
import com.obdeza.Entities.Bird;
import com.obdeza.Entities.Color;
import com.obdeza.Entities.Fruit;
import com.obdeza.Entities.Letter;
import com.obdeza.Entities.Section;
import com.obdeza.Entities.Setting;
import com.obdeza.Entities.Vegetables;
import com.obdeza.Utils.DatabaseHelper;
import com.obdeza.Utils.GetJsonTask;
import com.obdeza.Utils.OnTaskComplete;

import java.util.ArrayList;

/**
 * Start screen: fetches the content when the network is available, stores it, then lists every
 * stored section; a tap opens the section's module screen.
 */
public class SectionsFragment extends Fragment implements OnTaskComplete, AdapterView.OnItemClickListener {

    /**
     * The content JSON: one list for each table.
     */
    static class Content {
        /**
         * Gson matches each field name to a JSON key. A key missing from the JSON leaves its list
         * null.
         */
        ArrayList<Section> sections;
        ArrayList<Letter> letters;
        ArrayList<Color> colors;
        ArrayList<Animal> animals;
        ArrayList<Bird> birds;
        ArrayList<Fruit> fruits;
        ArrayList<Vegetables> vegetables;
        ArrayList<Setting> settings;
        ArrayList<Ad> ads;
    }

    ListView sectionsList;
    ProgressBar loading;
    DatabaseHelper databaseHelper;
    /**
     * Replaced on each listSections call. Its positions match the rows of sectionsList.
     */
    ArrayList<Section> sections = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sections, container, false);
        sectionsList = view.findViewById(R.id.sectionsList);
        sectionsList.setOnItemClickListener(this);
        loading = view.findViewById(R.id.loading);
        databaseHelper = new DatabaseHelper(getContext());
        // Online, the list fills only after the download finishes and onTaskComplete runs.
        // Offline, it is filled at once from the database.
        if (Bromy.isNetworkAvailable(getContext()))
            new GetJsonTask(getContext(), loading, GetJsonTask.ProgressType.PROGRESS_BAR, this).execute(getString(R.string.contentUrl));
        else
            listSections();
        return view;
    }

    @Override
    public void onTaskComplete(String result) {
        // An empty result means the request failed, as ContentTest shows. The inserts are then
        // skipped, and whatever was stored before is listed.
        if (!result.equals("")) {
            Content content = new Gson().fromJson(result, Content.class);
            // Each table is inserted with false. ContentTest shows that, with false, a section
            // whose id is already stored keeps its stored values, so a repeated download does not
            // overwrite earlier rows.
            databaseHelper.insertSections(content.sections, false);
            databaseHelper.insertLetters(content.letters, false);
            databaseHelper.insertColors(content.colors, false);
            databaseHelper.insertAnimals(content.animals, false);
            databaseHelper.insertBirds(content.birds, false);
            databaseHelper.insertFruits(content.fruits, false);
            databaseHelper.insertVegetables(content.vegetables, false);
            databaseHelper.insertSettings(content.settings, false);
            databaseHelper.insertAds(content.ads, false);
            // the media files of the content are read from the app's external files folder
            getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                    .putString("dataLocation", getContext().getExternalFilesDir(null).getAbsolutePath()).apply();
        }
        // Runs on both paths, so the list appears even when the download failed.
        listSections();
    }

    void listSections() {
        // False returns every stored section. ContentTest shows that true keeps only content
        // sections and leaves out letters, findWord, writeLetter and findLetter.
        sections = databaseHelper.getSections(false);
        ArrayList<String> titles = new ArrayList<>();
        for (Section section : sections)
            titles.add(section.getTitle());
        // The adapter rows follow the order of sections, which onItemClick relies on to map a
        // position back to its section.
        sectionsList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Section section = sections.get(position);
        Fragment fragment = null;
        // Any other module, such as a content table name like colors, leaves fragment null, so the
        // tap does nothing.
        switch (section.getModule()) {
            case "letters":
                fragment = LettersFragment.getInstance(section);
                break;
            case "findWord":
                fragment = FindWordFragment.getInstance(section);
                break;
            case "writeLetter":
                fragment = WriteLetterFragment.getInstance(section);
                break;
        }
        // The module name is also passed as the second argument to addNewFragment.
        if (fragment != null)
            ((MainActivity) getActivity()).addNewFragment(fragment, section.getModule());
    }
}
