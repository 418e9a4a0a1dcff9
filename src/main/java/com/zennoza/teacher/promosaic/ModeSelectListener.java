/*
 * Maps the mode popup's item position to the mosaic view's drawing mode: 0 selects path and 1
 * grid, and other positions are ignored.
 */
package com.zennoza.teacher.promosaic;

final class ModeSelectListener implements PopupItemClickListener.OnOptionSelectedListener {

    final ProMosaic mosaic;

    ModeSelectListener(final ProMosaic mosaicActivity) {
        this.mosaic = mosaicActivity;
    }

    /* (non-Javadoc)
     * @see com.zennoza.teacher.promosaic.PopupItemClickListener.OnOptionSelectedListener#onOptionSelected(int)
     */
    @Override
    public void onOptionSelected(final int optionIndex) {
        // Positions come from the popup list order, so reordering its items changes which mode
        // each one selects.
        if (optionIndex == 0) {
            mosaic.mosaicView.setMode(MosaicView.Mode.PATH);
        } else if (optionIndex == 1) {
            mosaic.mosaicView.setMode(MosaicView.Mode.GRID);
        }
    }
}
