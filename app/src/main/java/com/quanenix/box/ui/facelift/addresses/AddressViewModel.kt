/*
 * Drives a cascading address picker that goes city, then street, then house, then flat. Each
 * selection clears the lists below it and fetches the next level from NetworkApi. The lists reach
 * the view as LiveData, while the chosen ids stay in private fields that later requests and
 * saveAddress read. Calls must follow the order setCityId, setStreetId, setHouseId, because each
 * request sends the ids chosen so far. saveAddress publishes a UserAddress only when the chosen
 * flat and sc pair matches an entry from the last flats response, and otherwise posts an error.
 */
package com.quanenix.box.ui.facelift.addresses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.base.ErrorMessage
import com.quanenix.box.repository.NetworkApi
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.AddressItem
import com.quanenix.box.pojo.CitiesResponse
import com.quanenix.box.pojo.Flat
import com.quanenix.box.pojo.FlatResponse
import com.quanenix.box.pojo.HousesResponse
import com.quanenix.box.pojo.StreetResponse
import com.quanenix.innovaciya.R

class AddressViewModel(private val networkApi: NetworkApi) : BaseViewModel() {

    private val _cities = MutableLiveData<List<AddressItem>>()
    private val _streets = MutableLiveData<List<AddressItem>>()
    private val _houses = MutableLiveData<List<AddressItem>>()
    private val _flats = MutableLiveData<List<Flat>>()
    
    private val _flatChosen = MutableLiveData<Boolean>()
    val flatChosen: LiveData<Boolean> = _flatChosen

    val cities: LiveData<List<AddressItem>> = _cities
    val streets: LiveData<List<AddressItem>> = _streets
    val houses: LiveData<List<AddressItem>> = _houses
    val flats: LiveData<List<Flat>> = _flats

    private val _userAddress = MutableLiveData<UserAddress>()
    val userAddress: LiveData<UserAddress> = _userAddress

    /**
     * Each id stays null until its setter runs; a request made before then sends null for that
     * level.
     */
    private var cityId: Long? = null
    private var streetId: Long? = null
    private var houseId: Long? = null
    private var flat: String? = null
    private var sc: String? = null
    /**
     * Holds the full flats response, duplicates included, for isFlatValid. Every higher-level
     * change sets it to null, so validation fails until the new flats arrive.
     */
    private var flatList: List<Flat>? = null

    /**
     * Cities load as soon as the view model is created, so the view only has to observe them.
     */
    init {
        loadCities()
    }

    private fun loadCities() {
        // flatChosen turns false whenever a list request starts and turns true only in setFlat.
        _flatChosen.value = false
        val disposable = networkApi.getCities()
            .subscribeWith(callbackWrapper(
                { response: CitiesResponse -> _cities.value = response.cities },
                showLoadingOnSubscribe = true
            ))
        addDisposable(disposable)
    }

    private fun loadStreets() {
        _flatChosen.value = false
        val disposable = networkApi.getStreets(cityId)
            .subscribeWith(callbackWrapper(
                { response: StreetResponse -> _streets.value = response.streets },
                showLoadingOnSubscribe = true
            ))
        addDisposable(disposable)
    }

    private fun loadHouses() {
        _flatChosen.value = false
        val disposable = networkApi.getHouses(cityId, streetId)
            .subscribeWith(callbackWrapper(
                { response: HousesResponse -> _houses.value = response.houses },
                showLoadingOnSubscribe = true
            ))
        addDisposable(disposable)
    }

    private fun loadFlats() {
        _flatChosen.value = false
        val disposable = networkApi.getFlats(cityId, streetId, houseId)
            .subscribeWith(callbackWrapper(
                { response: FlatResponse ->
                    setFlatList(response.flats)
                    // One entry per flat number
                    val seen = HashSet<String>()
                    // HashSet.add returns false for a number already seen, so only the first Flat
                    // per number is kept: ("12","A"), ("12","B"), ("13","C") displays 12 and 13,
                    // while flatList keeps all three.
                    val uniqueFlats = response.flats.filter { seen.add(it.flat) }
                    _flats.value = uniqueFlats
                },
                showLoadingOnSubscribe = true
            ))
        addDisposable(disposable)
    }

    private fun isFlatValid(): Boolean {
        // With flatList null the safe call yields null, and null == true is false. Example: for
        // flat "12" and sc "B", the full list above matches the second entry, so the address is
        // valid even though only one "12" was displayed.
        return !sc.isNullOrEmpty() && flatList?.any { it.flat == flat && sc == it.sc } == true
    }

    fun saveAddress() {
        if (isFlatValid()) {
            val newUserAddress = UserAddress()
            // Names are looked up in the currently loaded lists; an id missing from its list
            // leaves that field null.
            newUserAddress.city = cities.value?.find { it.id == cityId }?.name
            newUserAddress.street = streets.value?.find { it.id == streetId }?.name
            newUserAddress.house = houses.value?.find { it.id == houseId }?.name
            newUserAddress.flat = flat
            newUserAddress.sc = sc
            _userAddress.value = newUserAddress
        } else {
            postError(ErrorMessage.ofResId(R.string.schet_error))
        }
    }

    fun setFlatList(list: List<Flat>?) {
        flatList = list
    }

    fun setCityId(cityId: Long) {
        this.cityId = cityId
        flatList = null
        // Emptying the lower lists keeps the view from offering streets, houses or flats that
        // belong to the previous city.
        _streets.value = emptyList()
        _houses.value = emptyList()
        _flats.value = emptyList()
        loadStreets()
    }

    fun setStreetId(streetId: Long) {
        this.streetId = streetId
        flatList = null
        _houses.value = emptyList()
        _flats.value = emptyList()
        loadHouses()
    }

    fun setHouseId(houseId: Long) {
        this.houseId = houseId
        flatList = null
        loadFlats()
        _flats.value = emptyList()
    }

    /**
     * Only stores the number and signals the view; the flat is checked against flatList later, in
     * saveAddress.
     */
    fun setFlat(id: String) {
        this.flat = id
        _flatChosen.value = true
    }

    /**
     * A null or empty value makes saveAddress post the schet_error message.
     */
    fun setSc(s: String?) {
        this.sc = s
    }
}
