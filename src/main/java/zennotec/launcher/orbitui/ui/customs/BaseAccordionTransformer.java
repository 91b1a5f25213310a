/*
 * Empty abstract subclass of the library's AccordionTransformer page transformer.
 */
package zennotec.launcher.orbitui.ui.customs;

import com.ToxicBakery.viewpager.transforms.AccordionTransformer;

public abstract class BaseAccordionTransformer extends AccordionTransformer {

}
