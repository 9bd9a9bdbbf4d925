package com.elletra.edu.ui.organiDetail.event

/**
 * Concrete presenter for the organisation event view, adding nothing to the contract's base.
 */
class OrganiEventPresenter(view: OrganiEventContract.View) : OrganiEventContract.Presenter(view)
