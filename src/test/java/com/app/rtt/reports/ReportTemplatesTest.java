/*
 * Robolectric tests that drive the reports screens as a user would and check what lands in the
 * Room table of templates and in files. The drawer test checks that the report and journal items
 * only show a limit dialog while the stored tariff is 4, and start their activities once it is 6.
 * The template test creates one template of each of the seven types through CreateReportActivity,
 * reads them back through dao(), then renames one and deletes three from the list. The export test
 * writes a template to a .conf file through the Documents provider of ReportsBase, deletes the row
 * and imports the file back.
 */
package com.app.rtt.reports;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.Screens;
import com.app.rtt.viewer.Activity_Main;
import com.app.rtt.viewer.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The reports hub and its templates: the tariff gate, templates of the 7 types, .conf export/import.
public class ReportTemplatesTest extends ReportsBase {

    @Test
    public void theDrawerOpensReportsAndTheJournalOnlyOnTheProfessionalTariff() {
        // No tariff is set for this account, so the app stores 4 in "tarid"; the drawer is tapped
        // only after that value has arrived, up to 8 s later.
        server.addAccount(LOGIN, PASS);
        server.addTracker(LOGIN, CODE, IMEI, "Car");
        login(LOGIN, PASS);
        ActivityController<Activity_Main> controller = Robolectric.buildActivity(Activity_Main.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Activity_Main main = controller.get();
        Screens.runUntil(() -> prefs.getInt("tarid", 0) == 4, 8000);
        NavigationView drawer = main.findViewById(R.id.nav_view);

        // Each gated item must show the limit text and start no activity; NO closes the dialog so
        // the next pass reads a fresh one.
        for (int item : new int[]{R.id.nav_report, R.id.nav_journal}) {
            drawer.getMenu().performIdentifierAction(item, 0);
            Screens.run(100);
            assertTrue(dialogText().contains(main.getString(R.string.report_tarif_limit)));
            assertNull(shadowOf(main).getNextStartedActivity());
            press(NO);
        }

        // The server now reports tariff 6, which the app sees only after it reads the account
        // again.
        server.setTariff(LOGIN, 6);
        controller.pause().resume(); // the account is read again
        Screens.runUntil(() -> prefs.getInt("tarid", 0) == 6, 5000);
        drawer.getMenu().performIdentifierAction(R.id.nav_report, 0);
        Screens.run(100);
        // getNextStartedActivity takes the intent off Robolectric's queue, so the later call sees
        // only the journal's intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MainReportActivity.class.getName(), started.getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.nav_journal, 0);
        Screens.run(100);
        started = shadowOf(main).getNextStartedActivity();
        assertEquals(com.app.rtt.journal.JournalActivity.class.getName(), started.getComponent().getClassName());
    }

    // Opens the template editor from the add button, lets fill set the type's fields, saves.
    private void createTemplate(MainReportActivity hub, ReportFragment templates, String name, Report.ReportType type,
                                Consumer<Activity> fill) {
        // The hub starts the editor for a result; Robolectric does not launch it, so the editor is
        // built from that same intent.
        templates.getView().findViewById(R.id.add_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        CreateReportActivity editor = Robolectric.buildActivity(CreateReportActivity.class, started.intent).setup().get();
        Screens.run(50);
        ((EditText) editor.findViewById(R.id.name_report_edit)).setText(name);
        ((Spinner) editor.findViewById(R.id.type_report_spinner)).setSelection(Report.getReportIntValue(type));
        Screens.run(50);
        // The first entry of the free tracker list is picked; seedPaidAccount gives the account
        // the single tracker CODE, which the assertions later expect.
        editor.findViewById(R.id.tracker_layout).performClick();
        item(editor.findViewById(R.id.trackers).findViewById(R.id.free_tracker_recycler), 0).performClick();
        fill.accept(editor);
        Screens.run(50);
        editor.findViewById(R.id.save_button).performClick();
        // Saving finishes the editor; its result code and intent are handed back to the hub by
        // hand, as the system would do on return.
        Screens.runUntil(editor::isFinishing, 3000);
        assertTrue(name + " saved", editor.isFinishing());
        shadowOf(hub).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Screens.run(50);
    }

    /**
     * Looked up inside fragment_layout, the editor's area for type fields, so an id shared by
     * several types, such as param_name_edit, finds the current type's view.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(R.id.fragment_layout).findViewById(id)).setText(text);
    }

    private static void check(Activity a, int id) {
        ((CheckBox) a.findViewById(R.id.fragment_layout).findViewById(id)).setChecked(true);
    }

    /**
     * The looper runs after the choice so whatever reacts to the selection has run before the next
     * field is set.
     */
    private static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(R.id.fragment_layout).findViewById(id)).setSelection(position);
        Screens.run(50);
    }

    @Test
    public void templatesOfTheSevenTypesAreSavedEditedAndDeleted() {
        seedPaidAccount();
        loadDevices();
        MainReportActivity hub = openReports();
        // Tab 1 of the hub holds the template list.
        ReportFragment templates = tab(hub, 1, ReportFragment.class);

        createTemplate(hub, templates, "Trips", Report.ReportType.MOVEMENT, a -> {
            type(a, R.id.speed_edit, "5");
            check(a, R.id.lbs_ignore_checkbox);
        });
        createTemplate(hub, templates, "Fuel", Report.ReportType.OIL, a -> {
            select(a, R.id.type_oil_spinner, Report.REPORT_OIL_TYPE_SENSOR);
            type(a, R.id.input_edit, "in1");
            type(a, R.id.change_edit, "5");
        });
        createTemplate(hub, templates, "Engine", Report.ReportType.MOTO_HOURS, a -> {
            type(a, R.id.param_name_edit, "in2");
            type(a, R.id.engine_run_edit, "1");
            type(a, R.id.engin_stop_edit, "0");
        });
        createTemplate(hub, templates, "Zones", Report.ReportType.GEOZONE, a -> {
            select(a, R.id.type_zone_form_spinner, Report.REPORT_GEO_FORM_SELECT_OR_ZONE);
            check(a, R.id.zone1_check);
        });
        createTemplate(hub, templates, "Places", Report.ReportType.STATS, a -> {
            type(a, R.id.radius_edit, "0.5");
            select(a, R.id.calc_spinner, Report.REPORT_STAT_CALC_ALL);
        });
        createTemplate(hub, templates, "Power", Report.ReportType.EVENTS, a -> check(a, R.id.enable_check));
        createTemplate(hub, templates, "Sensor", Report.ReportType.PARAMS, a -> {
            type(a, R.id.param_name_edit, "in3");
            type(a, R.id.min_edit, "10");
        });

        // read back from Room: types, trackers and field values with their types
        Map<String, Report> saved = new LinkedHashMap<>();
        // Keyed by name; seven entries also prove the seven names were stored distinct.
        for (Report r : dao().getAll()) saved.put(r.getReportName(), r);
        assertEquals(7, saved.size());
        assertEquals(Report.ReportType.MOVEMENT, saved.get("Trips").getReportType());
        assertEquals("5", saved.get("Trips").getFields().get(Report.MOVEMENT_MIN_SPEED));
        assertTrue(saved.get("Trips").isIgnoreLbs());
        assertEquals(1, ReportMethods.getOilType(saved.get("Fuel")));
        assertEquals("in1", saved.get("Fuel").getFields().get(Report.OIL_INPUT_NAME));
        assertEquals("in2", saved.get("Engine").getFields().get(Report.MOTO_PARAM_NAME));
        // Checkboxes are stored as Boolean values, text fields as the typed strings ("5", "0.5").
        assertEquals(Boolean.TRUE, saved.get("Zones").getFields().get(Report.GEO_ZONE_1));
        assertEquals("0.5", saved.get("Places").getFields().get(Report.STAT_RADIUS));
        assertEquals("31", ReportFragment.getEvents(saved.get("Power"))[0]);
        assertEquals("10", saved.get("Sensor").getFields().get(Report.PARAM_MIN_VALUE));
        // Every template carries the tracker chosen in createTemplate.
        for (Report r : saved.values()) assertTrue(r.getReportName(), r.isTrackerAssigned(CODE));
        RecyclerView list = templates.getView().findViewById(R.id.report_recycle);
        // The list fills after the saves, so the test waits up to 3 s for its seven rows.
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 7, 3000);

        // edit: tap the template, rename it
        int trips = positionOf(list, "Trips");
        // Tapping the card opens the editor on the stored template; its speed field shows the
        // saved "5".
        item(list, trips).findViewById(R.id.params_card).performClick();
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        CreateReportActivity editor = Robolectric.buildActivity(CreateReportActivity.class, started.intent).setup().get();
        Screens.run(50);
        assertEquals("5", ((EditText) editor.findViewById(R.id.fragment_layout).findViewById(R.id.speed_edit)).getText().toString());
        ((EditText) editor.findViewById(R.id.name_report_edit)).setText("Trips 2");
        editor.findViewById(R.id.save_button).performClick();
        Screens.runUntil(editor::isFinishing, 3000);
        // The rename updates the same row: the id still resolves and the count stays at seven.
        Report edited = dao().getById(saved.get("Trips").getId());
        assertEquals("Trips 2", edited.getReportName());
        assertEquals(7, dao().getAll().size());

        // delete one through its menu
        shadowOf(hub).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The hub refreshes only after it gets the editor's result; positionOf returns -1 until
        // the new name shows.
        Screens.runUntil(() -> positionOf(list, "Trips 2") >= 0, 3000);
        item(list, positionOf(list, "Zones")).findViewById(R.id.menu).performClick();
        // Index 2 of the row menu is delete, confirmed with YES.
        pickMenuItem(2);
        press(YES);
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 6, 3000);
        assertNull(dao().getById(saved.get("Zones").getId()));

        // delete two selected with a long press
        item(list, positionOf(list, "Fuel")).findViewById(R.id.params_card).performLongClick();
        item(list, positionOf(list, "Engine")).findViewById(R.id.params_card).performClick();
        templates.getView().findViewById(R.id.delete_button).performClick();
        press(YES);
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 4, 3000);
        assertEquals(4, dao().getAll().size());
        assertNull(dao().getById(saved.get("Fuel").getId()));
        assertNull(dao().getById(saved.get("Engine").getId()));
    }

    /**
     * Lays out each position and compares whole visible texts, so "Trips" does not match a row
     * showing "Trips 2"; -1 when no row matches.
     */
    private static int positionOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (texts(item(list, i)).contains(name)) return i;
        }
        return -1;
    }

    @Test
    public void anExportedConfIsImportedBackWithoutUnknownTrackers() throws Exception {
        seedPaidAccount();
        loadDevices();
        // The app's chosen folder is the tree URI of primary:RTT, kept in "app_folder_tree", with
        // the real folder made on emulated external storage.
        Documents.install();
        File folder = Documents.file("primary:RTT");
        assertTrue(folder.mkdirs());
        prefs.edit().putString("app_folder_tree", Documents.tree("RTT").toString()).commit();
        Map<String, Object> fields = new HashMap<>();
        fields.put(Report.MOVEMENT_MIN_SPEED, "7");
        fields.put(Report.MOVEMENT_IGNORE_LBS, true);
        Report report = template("Trips", Report.ReportType.MOVEMENT, Report.REPORT_FORMAT_XLS, fields);
        // Added after template() inserted the row, so update is needed to store it.
        report.addTracker("999999"); // a tracker the account no longer has
        dao().update(report);

        MainReportActivity hub = openReports();
        ReportFragment templates = tab(hub, 1, ReportFragment.class);
        RecyclerView list = templates.getView().findViewById(R.id.report_recycle);
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 1, 3000);

        // export all templates
        String name = "report_" + report.getId() + "_movement.conf"; // the name offered for one template
        // The export writes through the content resolver; this serves the tree document URI of the
        // file as a plain file stream.
        Documents.serveStreams(app, android.provider.DocumentsContract.buildDocumentUriUsingTree(Documents.tree("RTT"), "primary:RTT/" + name));
        templates.getView().findViewById(R.id.export_button).performClick();
        // The first YES confirms exporting all templates.
        press(YES);
        press(YES); // the offered file name
        File conf = new File(folder, name);
        // The closing dialog names the folder written to.
        assertTrue(dialogText(), dialogText().contains(folder.getAbsolutePath()));
        String json = new String(Files.readAllBytes(conf.toPath()), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("\"Trips\""));

        // the template is deleted, then imported from the file
        dao().delete(report);
        templates.getView().findViewById(R.id.import_button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(hub).getNextStartedActivityForResult();
        // Import opens the system picker; the test answers it with RESULT_OK and a plain document
        // URI, which needs its own streams registered.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        Uri document = android.provider.DocumentsContract.buildDocumentUri(Documents.AUTHORITY, "primary:RTT/" + name);
        Documents.serveStreams(app, document);
        shadowOf(hub).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(document));
        // Confirms the import.
        press(YES);
        Screens.runUntil(() -> dao().getAll().size() == 1, 3000);

        List<Report> imported = dao().getAll();
        assertEquals(1, imported.size());
        Report back = imported.get(0);
        assertEquals("Trips", back.getReportName());
        assertEquals(Report.REPORT_FORMAT_XLS, back.getFileFormat());
        assertEquals("7", back.getFields().get(Report.MOVEMENT_MIN_SPEED));
        assertTrue(back.isIgnoreLbs());
        assertTrue(back.isTrackerAssigned(CODE));
        assertFalse("unknown tracker dropped", back.isTrackerAssigned("999999"));
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 1, 3000);
        // With one template in the list, the create card is hidden.
        assertEquals(View.GONE, templates.getView().findViewById(R.id.create_card).getVisibility());
    }
}
