package pl.norririo.stratapp.view.wave
