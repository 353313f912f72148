/*
 * Builds the home screen's pages from a server menu list. Each recognized menu type becomes a
 * fragment, a tab title and a tab icon, kept in three parallel lists with the same index. The
 * constructor fills these once; after that, ViewPager2 asks createFragment for pages by position,
 * and tabs read getPageTitle and getMenuIcon with that same position. A menu of unknown type is
 * logged and skipped, so positions count only recognized menus.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.RealmMenu;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Menu;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.menu.MenuIconItem;
import com.mirolio.strom.mobile.app.crayonpedia.home.fragment.CurationPageFragment;
import com.mirolio.strom.mobile.app.crayonpedia.library.fragment.LibraryItemFragment;
import com.mirolio.strom.mobile.app.crayonpedia.social.SocialFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class HomeViewPagerAdapter extends FragmentStateAdapter {
    /**
     * These fragments act as templates. createFragment reads their class and arguments but never
     * hands the template instances out.
     */
    List<Fragment> fragments = new ArrayList<>();
    private List<MenuIconItem>icons = new ArrayList<>();

    private List<String> titles = new ArrayList<>();
    private Context context;

    public HomeViewPagerAdapter(Fragment fragment, List<Menu> menus) {
        super(fragment);
        // The context comes from the hosting fragment at construction and is passed to
        // RealmMenu.getImageMenu for every icon.
        this.context = fragment.getContext();
        setupItemFragment(menus);
    }

    private void setupItemFragment(List<Menu> menus) {
        // Any exception ends the loop and keeps the pages built so far; later menus are dropped
        // and only a stack trace is printed.
        try {




        for (Menu menu : menus) {
            switch (menu.getmType()) {
                case "social" :
                    fragments.add(new SocialFragment());
                    icons.add( new MenuIconItem(RealmMenu.getImageMenu(context,menu.getmIcon()), R.drawable.ic_social, menu.getmIcon()));
                    titles.add(menu.getmDisplayName());
                    break;
                case "curationPage" :
                    Gson gson = new Gson();
                    // Curation pages are always created with firstContent false, and the whole
                    // menu is passed to the fragment as JSON.
                    boolean firstContent=  false;
                    fragments.add(CurationPageFragment.newInstance(gson.toJson(menu),firstContent));
                    titles.add(menu.getmDisplayName());
                    // A null display name becomes an empty string and takes the default round
                    // icon. Lowercasing lets "Music" and "MUSIC" both match.
                    String titleMenu = menu.getmDisplayName() == null ? "" : menu.getmDisplayName().toLowerCase();

                    switch (titleMenu) {

                        case "music" :
                        icons.add(new MenuIconItem(RealmMenu.getImageMenu(context,menu.getmIcon()), R.drawable.ic_music, menu.getmIcon()));
                        break;

                        case "radio" :
                            icons.add(new MenuIconItem(RealmMenu.getImageMenu(context,menu.getmIcon()), R.drawable.ic_radio, menu.getmIcon()));
                            break;
                        // discover and explore share the same fallback icon.
                        case  "discover" :
                        case "explore" :
                            icons.add(new MenuIconItem(RealmMenu.getImageMenu(context,menu.getmIcon()), R.drawable.ic_discover, menu.getmIcon()));
                            break;
                        case  "podcast" :
                            icons.add(new MenuIconItem(RealmMenu.getImageMenu(context,menu.getmIcon()), R.drawable.ic_podcast, menu.getmIcon()));
                            break;
                        case  "hits" :
                            icons.add(new MenuIconItem(RealmMenu.getImageMenu(context,menu.getmIcon()), R.drawable.ic_star,  menu.getmIcon()));
                            break;

                        case "home" :
                            icons.add(new MenuIconItem(RealmMenu.getImageMenu(context,menu.getmIcon()), R.drawable.ic_home,  menu.getmIcon()));
                            break;

                        default :
                            icons.add(new MenuIconItem(RealmMenu.getImageMenu(context,menu.getmIcon()), R.drawable.ic_round_flat,  menu.getmIcon()));


                    }
                    break;
                case "library" :
                    fragments.add(new LibraryItemFragment());
                    icons.add(new MenuIconItem(RealmMenu.getImageMenu(context,menu.getmIcon()), R.drawable.ic_library,  menu.getmIcon()));
                    titles.add(menu.getmDisplayName());
                    break;
                default:
                    Timber.tag("tab menu").e("other, type undefined");
            }

        }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Fragment createFragment(int position) {
        // A new fragment of the prebuilt one's class is returned on every call, with a copy of its arguments.
        Fragment template = fragments.get(position);
        try {
            // Each fragment class needs an accessible no-argument constructor. Any failure is
            // rethrown as IllegalStateException, so no null page is ever returned.
            Fragment fragment = template.getClass().getDeclaredConstructor().newInstance();
            if (template.getArguments() != null) {
                // The arguments are copied into a new Bundle, so the template's bundle is not
                // shared with the live page.
                fragment.setArguments(new Bundle(template.getArguments()));
            }
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getItemCount() {
        // This count is the number of recognized menus, not the size of the list given to the
        // constructor.
        return fragments.size();
    }


    public String getPageTitle(int position) {
        // The position indexes the titles list, so it must be below the number of recognized
        // menus, or the list throws.
        return titles.get(position);


    }

    public MenuIconItem getMenuIcon(int position) {
        return icons.get(position);
    }

}
