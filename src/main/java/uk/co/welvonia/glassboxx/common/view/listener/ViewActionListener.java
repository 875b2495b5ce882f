/*
 * Two callbacks through which a view reports primary and secondary actions.
 */
package uk.co.welvonia.glassboxx.common.view.listener;

public interface ViewActionListener {

    void onPrimaryAction();

    void onSecondaryAction();
}
