package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Route.signedIn;

/**
 * The Me tab: user centre, shipping addresses (user/address/*), purchasers with their ID numbers,
 * help centre FAQ and "about us".
 * An address is kept as {address_id, member_id, true_name, mob_phone, tel_phone, email, province_id,
 * city_id, area_id, area_info, address, is_default}; a purchaser as {contact_person_id, member_id,
 * member_true_name, card_id, gmt_create, is_default}.
 */
final class MeRoutes {

    /** Page size of the FAQ list. */
    private static final int FAQ_PAGE_SIZE = 20;
    /** ID number check digits for the weighted sum mod 11 (GB 11643). */
    private static final String ID_CHECK = "10X98765432";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private MeRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("user/center/index.html", signedIn(MeRoutes::userCenterIndex));
        routes.put("user/address/address_manage.html", signedIn(MeRoutes::addressManage));
        routes.put("user/address/add_address.html", signedIn(MeRoutes::addAddress));
        routes.put("user/address/edit_address.html", signedIn(MeRoutes::editAddress));
        routes.put("user/address/save_address.html", signedIn(MeRoutes::saveAddress));
        routes.put("user/address/remove_address.html", signedIn(MeRoutes::removeAddress));
        routes.put("user/address/setting_default_address.html", signedIn(MeRoutes::settingDefaultAddress));
        routes.put("user/address/search_address.html", signedIn(MeRoutes::searchAddress));
        routes.put("user/address/get_contact_person_list.html", signedIn(MeRoutes::contactList));
        routes.put("user/address/search_contact.html", signedIn(MeRoutes::searchContact));
        routes.put("user/address/add_contact.html", signedIn(MeRoutes::addContact));
        routes.put("user/address/delete_contact.html", signedIn(MeRoutes::deleteContact));
        routes.put("user/address/set_default_contact.html", signedIn(MeRoutes::setDefaultContact));
        routes.put("user/problems/faq.html", MeRoutes::faq);
        routes.put("user/center/about_teltatra.html", request -> Reply.ok(request.state.data.get("about")));
    }

    // ---------------- user centre ----------------

    private static Reply userCenterIndex(Request request, ShopState.User user) {
        ShopState state = request.state;
        JsonObject content = new JsonObject();
        content.addProperty("user_id", user.user_id);
        content.addProperty("user_name", user.user_name);
        content.addProperty("member_avatar_url", user.member_avatar_url != null ? user.member_avatar_url : "");
        content.addProperty("inviter_code", user.inviter_code != null ? user.inviter_code : "");
        content.addProperty("is_inviter", user.inviter == null ? 0 : 1);
        int all = 0, waitPay = 0, waitSend = 0, waitReceive = 0, waitEvaluate = 0;
        for (JsonObject order : state.orders) {
            if (!user.user_id.equals(order.get("user_id").getAsString()))
                continue;
            all++;
            switch (OrderRoutes.frontStatus(order)) {
                case "1":
                    waitPay++;
                    break;
                case "3":
                    waitSend++;
                    break;
                case "4":
                    waitReceive++;
                    break;
                case "5":
                    if (!order.get("evaluated").getAsBoolean())
                        waitEvaluate++;
                    break;
                default:
                    break;
            }
        }
        content.addProperty("all_orders_number", all);
        content.addProperty("waitting_pay_number", waitPay);
        content.addProperty("waitting_send_number", waitSend);
        content.addProperty("waitting_revieve_number", waitReceive);
        content.addProperty("waitting_evaluation_number", waitEvaluate);
        content.addProperty("collect_number", CartRoutes.favourites(state, user).size());
        content.addProperty("voucher_number", CheckoutRoutes.available(state, user).size());
        content.addProperty("points", user.points);
        List<String> checkIns = state.checkIns.get(user.user_id);
        boolean checkedIn = checkIns != null && checkIns.contains(LocalDate.now().toString());
        content.addProperty("is_check_in", checkedIn ? 1 : 0);
        content.addProperty("check_in_label", checkedIn ? "已签到" : "签到");
        // the home banner's entries: the points mall (second), the invite texts and pages (fourth)
        JsonObject banner = state.find("home", "style", "banner");
        content.add("my_integral_url", banner.getAsJsonObject("second_items").get("url"));
        for (Map.Entry<String, JsonElement> entry : banner.getAsJsonObject("fourth_items").entrySet())
            content.add(entry.getKey(), entry.getValue());
        String verName = state.data.getAsJsonObject("version").get("verName").getAsString();
        String client = request.str("appVersion");
        content.addProperty("current_version", verName);
        content.addProperty("current_version_str", "当前版本" + verName);
        content.addProperty("is_new_version", client != null && StartRoutes.compareVersions(client, verName) < 0 ? 1 : 0);
        return Reply.ok(content);
    }

    // ---------------- addresses ----------------

    private static List<JsonObject> addresses(Request request, ShopState.User user) {
        return request.state.addresses.computeIfAbsent(user.user_id, id -> new ArrayList<>());
    }

    private static JsonObject findAddress(List<JsonObject> list, String addressId) {
        for (JsonObject address : list)
            if (address.get("address_id").getAsString().equals(addressId))
                return address;
        return null;
    }

    /** The list as the managers read it: an object keyed by address_id. */
    private static JsonObject addressArray(List<JsonObject> list) {
        JsonObject array = new JsonObject();
        for (JsonObject address : list) {
            JsonObject row = new JsonObject();
            row.add("address_id", address.get("address_id"));
            row.add("member_id", address.get("member_id"));
            row.add("true_name", address.get("true_name"));
            row.add("mob_phone", address.get("mob_phone"));
            row.addProperty("encrypt_phone", AccountRoutes.masked(address.get("mob_phone").getAsString()));
            row.addProperty("shipping_address", address.get("area_info").getAsString() + " " + address.get("address").getAsString());
            row.add("is_default", address.get("is_default"));
            array.add(address.get("address_id").getAsString(), row);
        }
        return array;
    }

    private static Reply addressManage(Request request, ShopState.User user) {
        JsonObject content = new JsonObject();
        content.add("addressArray", addressArray(addresses(request, user)));
        return Reply.ok(content);
    }

    /** The region picker's three levels: provinces (parent "0"), their cities, and those cities' areas. */
    private static void regionArrays(ShopState state, JsonObject into) {
        JsonArray provinces = new JsonArray(), cities = new JsonArray(), areas = new JsonArray();
        List<String> provinceIds = new ArrayList<>(), cityIds = new ArrayList<>();
        for (JsonElement element : state.list("regions")) {
            JsonObject region = element.getAsJsonObject();
            if ("0".equals(region.get("parent_id").getAsString())) {
                provinces.add(region);
                provinceIds.add(region.get("id").getAsString());
            }
        }
        for (JsonElement element : state.list("regions")) {
            JsonObject region = element.getAsJsonObject();
            if (provinceIds.contains(region.get("parent_id").getAsString())) {
                cities.add(region);
                cityIds.add(region.get("id").getAsString());
            }
        }
        for (JsonElement element : state.list("regions"))
            if (cityIds.contains(element.getAsJsonObject().get("parent_id").getAsString()))
                areas.add(element);
        into.add("provinceArray", provinces);
        into.add("cityArray", cities);
        into.add("areaArray", areas);
    }

    private static Reply addAddress(Request request, ShopState.User user) {
        JsonObject content = new JsonObject();
        regionArrays(request.state, content);
        return Reply.ok(content);
    }

    private static Reply editAddress(Request request, ShopState.User user) {
        JsonObject address = findAddress(addresses(request, user), request.str("address_id"));
        if (address == null)
            return Reply.fail("收货地址不存在");
        ShopState state = request.state;
        JsonObject content = new JsonObject();
        content.add("address_id", address.get("address_id"));
        content.add("member_id", address.get("member_id"));
        content.add("shipping_name", address.get("true_name"));
        content.add("shipping_phone", address.get("mob_phone"));
        content.add("shipping_address", address.get("address"));
        content.add("is_default", address.get("is_default"));
        content.add("area_info", address.get("area_info"));
        String[][] levels = {{"province", "provText"}, {"city", "cityText"}, {"area", "areaText"}};
        for (String[] level : levels) {
            String id = address.get(level[0] + "_id").getAsString();
            content.addProperty(level[0] + "_id", id);
            content.addProperty(level[0] + "_national_standard", id);
            content.addProperty(level[1], state.find("regions", "id", id).get("name").getAsString());
        }
        regionArrays(state, content);
        return Reply.ok(content);
    }

    /** Adds (no address_id) or changes an address after checking the fields and the region chain. */
    private static Reply saveAddress(Request request, ShopState.User user) {
        ShopState state = request.state;
        String name = request.str("real_name"), phone = request.str("mobile_phone"), detail = request.str("address");
        if (name == null || name.trim().isEmpty())
            return Reply.fail("请输入收货人姓名");
        if (phone == null || !phone.matches("1[3-9]\\d{9}"))
            return Reply.fail("手机号码格式不正确");
        if (detail == null || detail.trim().isEmpty())
            return Reply.fail("请输入详细地址");
        JsonObject province = state.find("regions", "id", request.str("provId")),
                city = state.find("regions", "id", request.str("cityId")), area = state.find("regions", "id", request.str("areaId"));
        if (province == null || city == null || area == null
                || !"0".equals(province.get("parent_id").getAsString())
                || !city.get("parent_id").equals(province.get("id"))
                || !area.get("parent_id").equals(city.get("id")))
            return Reply.fail("请选择正确的省市区");

        List<JsonObject> list = addresses(request, user);
        String addressId = request.str("address_id");
        JsonObject address;
        if (addressId == null || addressId.isEmpty()) {
            address = new JsonObject();
            address.addProperty("address_id", state.newId());
            address.addProperty("member_id", user.user_id);
            list.add(address);
        } else {
            address = findAddress(list, addressId);
            if (address == null)
                return Reply.fail("收货地址不存在");
        }
        address.addProperty("true_name", name.trim());
        address.addProperty("mob_phone", phone);
        address.addProperty("tel_phone", request.str("tel_phone") != null ? request.str("tel_phone") : "");
        address.addProperty("email", request.str("email") != null ? request.str("email") : "");
        address.add("province_id", province.get("id"));
        address.add("city_id", city.get("id"));
        address.add("area_id", area.get("id"));
        address.addProperty("area_info", province.get("name").getAsString() + " " + city.get("name").getAsString()
                + " " + area.get("name").getAsString());
        address.addProperty("address", detail.trim());
        // the first address is the default one
        boolean isDefault = "1".equals(request.str("is_default")) || list.size() == 1;
        if (isDefault)
            for (JsonObject other : list)
                other.addProperty("is_default", "0");
        address.addProperty("is_default", isDefault ? "1" : "0");
        return Reply.ok();
    }

    private static Reply removeAddress(Request request, ShopState.User user) {
        List<JsonObject> list = addresses(request, user);
        JsonObject address = findAddress(list, request.str("address_id"));
        if (address == null)
            return Reply.fail("收货地址不存在");
        list.remove(address);
        return addressManage(request, user);
    }

    private static Reply settingDefaultAddress(Request request, ShopState.User user) {
        List<JsonObject> list = addresses(request, user);
        JsonObject address = findAddress(list, request.str("address_id"));
        if (address == null)
            return Reply.fail("收货地址不存在");
        for (JsonObject other : list)
            other.addProperty("is_default", other == address ? "1" : "0");
        return addressManage(request, user);
    }

    /** Addresses whose name, phone or address holds the keywords (all for blank keywords). */
    private static Reply searchAddress(Request request, ShopState.User user) {
        String keywords = request.str("keywords") != null ? request.str("keywords").trim() : "";
        JsonArray found = new JsonArray();
        for (JsonObject address : addresses(request, user))
            if (address.get("true_name").getAsString().contains(keywords)
                    || address.get("mob_phone").getAsString().contains(keywords)
                    || (address.get("area_info").getAsString() + address.get("address").getAsString()).contains(keywords))
                found.add(address);
        JsonObject content = new JsonObject();
        content.add("address", found);
        return Reply.ok(content);
    }

    // ---------------- purchasers ----------------

    private static List<JsonObject> contacts(Request request, ShopState.User user) {
        return request.state.contacts.computeIfAbsent(user.user_id, id -> new ArrayList<>());
    }

    private static JsonObject findContact(List<JsonObject> list, String contactId) {
        for (JsonObject contact : list)
            if (contact.get("contact_person_id").getAsString().equals(contactId))
                return contact;
        return null;
    }

    private static Reply contactReply(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject contact : list)
            array.add(contact);
        JsonObject content = new JsonObject();
        content.add("contact", array);
        return Reply.ok(content);
    }

    private static Reply contactList(Request request, ShopState.User user) {
        return contactReply(contacts(request, user));
    }

    /** Purchasers whose name or ID number holds the keywords (all for blank keywords). */
    private static Reply searchContact(Request request, ShopState.User user) {
        String keywords = request.str("keywords") != null ? request.str("keywords").trim() : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject contact : contacts(request, user))
            if (contact.get("member_true_name").getAsString().contains(keywords)
                    || contact.get("card_id").getAsString().contains(keywords.toUpperCase()))
                found.add(contact);
        return contactReply(found);
    }

    private static Reply addContact(Request request, ShopState.User user) {
        String name = request.str("realname"), cardId = request.str("card_id");
        if (name == null || name.trim().isEmpty())
            return Reply.fail("请输入真实姓名");
        if (cardId == null || !validIdNumber(cardId.toUpperCase()))
            return Reply.fail("身份证号码不正确");
        List<JsonObject> list = contacts(request, user);
        for (JsonObject contact : list)
            if (contact.get("card_id").getAsString().equals(cardId.toUpperCase()))
                return Reply.fail("该身份证号已添加");
        JsonObject contact = new JsonObject();
        contact.addProperty("contact_person_id", request.state.newId());
        contact.addProperty("member_id", user.user_id);
        contact.addProperty("member_true_name", name.trim());
        contact.addProperty("card_id", cardId.toUpperCase());
        contact.addProperty("gmt_create", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        // the first purchaser is the default one
        contact.addProperty("is_default", list.isEmpty() ? "1" : "0");
        list.add(contact);
        return Reply.ok();
    }

    /** 15 digits (old cards), or 17 digits and the check digit (GB 11643). */
    private static boolean validIdNumber(String id) {
        if (id.matches("\\d{15}"))
            return true;
        if (!id.matches("\\d{17}[\\dX]"))
            return false;
        int sum = 0;
        for (int i = 0; i < 17; i++)
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        return ID_CHECK.charAt(sum % 11) == id.charAt(17);
    }

    private static Reply deleteContact(Request request, ShopState.User user) {
        List<JsonObject> list = contacts(request, user);
        JsonObject contact = findContact(list, request.str("contact_person_id"));
        if (contact == null)
            return Reply.fail("采购人不存在");
        list.remove(contact);
        return Reply.ok();
    }

    private static Reply setDefaultContact(Request request, ShopState.User user) {
        List<JsonObject> list = contacts(request, user);
        JsonObject contact = findContact(list, request.str("contact_person_id"));
        if (contact == null)
            return Reply.fail("采购人不存在");
        for (JsonObject other : list)
            other.addProperty("is_default", other == contact ? "1" : "0");
        return Reply.ok();
    }

    // ---------------- help centre ----------------

    private static Reply faq(Request request) {
        JsonObject content = new JsonObject();
        content.add("faqArray", request.page(request.state.list("faq"), FAQ_PAGE_SIZE));
        content.add("serviceOnlineUrl", request.state.data.get("service_online_url"));
        return Reply.ok(content);
    }
}
