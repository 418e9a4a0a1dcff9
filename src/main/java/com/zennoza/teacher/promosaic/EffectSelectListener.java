/*
 * Maps the effect popup's item position to a mosaic view effect: 0 selects grid, 1 blur and 2
 * color. Any other position changes nothing.
 */
package com.zennoza.teacher.promosaic;

final class EffectSelectListener implements PopupItemClickListener.OnOptionSelectedListener {

    final ProMosaic mosaic;

    EffectSelectListener(final ProMosaic mosaicActivity) {
        this.mosaic = mosaicActivity;
    }

    /* (non-Javadoc)
     * @see com.zennoza.teacher.promosaic.PopupItemClickListener.OnOptionSelectedListener#onOptionSelected(int)
     */
    @Override
    public void onOptionSelected(final int optionIndex) {
        if (optionIndex == 0) {
            mosaic.mosaicView.setEffect(MosaicView.Effect.GRID);
        } else if (optionIndex == 1) {
            mosaic.mosaicView.setEffect(MosaicView.Effect.BLUR);
        } else if (optionIndex == 2) {
            // Only the color option resets the view's effect before switching.
            mosaic.mosaicView.resetEffect();
            mosaic.mosaicView.setEffect(MosaicView.Effect.COLOR);
        }
    }
}
