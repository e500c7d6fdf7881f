/*
 * Plugin contract supplying a ChatAppButton cell; its builder takes an empty context.
 */
package unnamed;

public interface CellProvider {

    interface CellContext {
    }

    interface CellBuilder extends PluginFactory<CellContext, CellProvider> {
    }

    ChatAppButton getCell();

}
