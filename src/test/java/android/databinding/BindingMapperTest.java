/*
 * Checks the generated data-binding mapper against the app's layouts. Each listed layout is
 * inflated, bound through DataBindingUtil, and its binding class and mapper tag id are compared.
 * Bad tags, unknown layout ids and BR ids are probed against the mapper. Two bindings are also
 * shown to push variable changes into their views once pending bindings run. All tests share one
 * mapper and the app set up by AppTestBase.
 */
package android.databinding;

import static org.junit.Assert.*;

import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;

import net.selletia.endmyday.AppTestBase;
import net.selletia.endmyday.BR;
import net.selletia.endmyday.R;
import net.selletia.endmyday.databinding.FragmentSettingsBinding;
import net.selletia.endmyday.databinding.ItemAdapterEmojiBinding;
import net.selletia.endmyday.model.User;
import net.selletia.endmyday.ui.screen.add.model.EmojiEntity;

import org.junit.Test;

public class BindingMapperTest extends AppTestBase {
    /**
     * Space-separated layout names, split apart in the first test; each name must resolve to a
     * layout resource, or inflate fails on id 0.
     */
    private static final String LAYOUTS = "custom_layout_no_internet fragment_add_step1 fragment_add_step2"
            + " fragment_add_step3 fragment_add_step4 fragment_home fragment_login fragment_record_detail"
            + " fragment_register fragment_reset_password fragment_settings fragment_test_screen"
            + " item_adapter_emoji item_adapter_list_end_data item_adapter_list_end_nodata"
            + " item_adapter_list_end_nodata_today layout_header";

    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    @Test
    public void everyLayoutBindsToItsClassThroughTheMapper() {
        for (String name : LAYOUTS.split(" ")) {
            int id = app.getResources().getIdentifier(name, "layout", app.getPackageName());
            View root = inflate(id);
            ViewDataBinding binding = DataBindingUtil.bind(root);
            // The binding class must be the layout name without underscores plus "binding",
            // compared in lower case: fragment_add_step1 becomes fragmentaddstep1binding, which
            // matches FragmentAddStep1Binding lowercased.
            assertEquals(name.replace("_", "") + "binding", binding.getClass().getSimpleName().toLowerCase());
            // The mapper's tag for a layout's root is "layout/<name>_0" and must give back the
            // same resource id.
            assertEquals(id, mapper.getLayoutId("layout/" + name + "_0"));
        }
        // An unknown tag suffix yields 0, not an exception.
        assertEquals(0, mapper.getLayoutId("layout/fragment_home_1"));
    }

    @Test
    public void badTagsThrowAndUnknownIdsGiveNothing() throws Exception {
        View home = inflate(R.layout.fragment_home);
        // A view inflated from one layout but asked for under another layout id must be rejected.
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, home, R.layout.fragment_login));
        // Comparing getClass proves a view with no binding tag gives exactly RuntimeException, not
        // a subclass such as the IllegalArgumentException above.
        assertEquals(RuntimeException.class, assertThrows(RuntimeException.class,
                () -> mapper.getDataBinder(null, new View(app), R.layout.fragment_home)).getClass());
        // A layout the mapper does not know returns null instead of throwing.
        assertNull(mapper.getDataBinder(null, home, R.layout.activity_main));
        // Every public BR constant must round-trip from its int id back to its own field name.
        for (Field field : BR.class.getFields()) {
            assertEquals(field.getName(), mapper.convertBrIdToString(field.getInt(null)));
        }
        // Ids outside the BR table, such as 8 and -1, give null.
        assertNull(mapper.convertBrIdToString(8));
        assertNull(mapper.convertBrIdToString(-1));
    }

    @Test
    public void variablesApplyToTheViews() {
        FragmentSettingsBinding settings = DataBindingUtil.bind(inflate(R.layout.fragment_settings));
        User user = new User();
        user.setName("Ann");
        settings.setUser(user);
        // Bindings are applied lazily, so the text is only set after executePendingBindings.
        settings.executePendingBindings();
        assertEquals("Ann", settings.etName.getText().toString());
        // Changing the user after setUser still reaches the view on the next execute, so the
        // binding tracks the User object rather than copying its name once.
        user.setName("Bea");
        settings.executePendingBindings();
        assertEquals("Bea", settings.etName.getText().toString());

        ItemAdapterEmojiBinding item = DataBindingUtil.bind(inflate(R.layout.item_adapter_emoji));
        EmojiEntity emoji = new EmojiEntity(1, false);
        item.setEmoji(emoji);
        item.executePendingBindings();
        assertFalse(item.getRoot().isSelected());
        // Flipping selected on the bound emoji must reach the row's root view after the next
        // execute.
        emoji.setSelected(true);
        item.executePendingBindings();
        assertTrue(item.getRoot().isSelected());
    }

    private View inflate(int id) {
        // Inflates with no parent, so the root carries the layout's own binding tag.
        return LayoutInflater.from(app).inflate(id, null);
    }
}
