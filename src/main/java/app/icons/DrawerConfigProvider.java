/*
 * A single-method interface through which a component supplies its DrawerConfig.
 */
package app.icons;

public interface DrawerConfigProvider {
    DrawerConfig getDrawerConfig();
}
