#!/usr/bin/env python3
"""Stand-in for the backend of the takeaway / online-mall service (the real backend can't be had).

Protocol, as the app speaks it: one URL. Each call is a form POST (urlencoded or multipart; a GET
query for map/geocode) with API=<path>, data=<json or empty> and CLIENT_API, CLIENT_OS, CITY_ID,
TOKEN, CLIENT_VER, REGISTER_ID, LANG. The answer is {"error": "0" | code, "message": ..., "data": ...};
magic/verify answers a PNG picture code. Error "101" means "not logged in / token expired".
GET /img/<name>.png serves generated placeholder pictures for the seed's image paths; GET /h5/... a
plain page naming the web page asked for (the web pages themselves are not part of this stand-in).

State is loaded from seed.json and kept in memory: users with their passwords and tokens, SMS and
picture codes, shops, goods, categories, coupons, red packets, orders of each kind (waimai, paotui,
mall, dinein), home modules, tab bar and "mine" functions, payments, adverts, WeChat config, privacy
links and area codes. Requests change it where they should (log in issues a token, cancel / confirm /
remind / refund an order, claim a coupon, change password or phone, pay from the balance...).
SMS codes are random 6-digit codes written only to this server's log; the seed's "test_sms_code" is
also accepted. Payments through outside providers answer "not paid"; the balance ("money") pays.

Start: python3 stubs/server/server.py [--port 18080] [--seed stubs/server/seed.json]
"""
import argparse, hashlib, html, json, math, os, random, secrets, signal, struct, threading, time, zlib
from email.parser import BytesParser
from email.policy import default as email_policy
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

MESSAGES = {
    "ok": ("成功", "OK"), "login": ("请先登录", "Please log in"), "no_api": ("接口不存在", "Unknown API"),
    "bad_params": ("参数错误", "Invalid parameters"), "no_user": ("账号不存在", "Account not found"),
    "bad_passwd": ("账号或密码错误", "Wrong phone or password"), "bad_sms": ("短信验证码错误或已过期", "Wrong or expired SMS code"),
    "bad_img": ("图形验证码错误", "Wrong picture code"), "sms_sent": ("验证码已发送", "Code sent"),
    "short_passwd": ("密码至少6位", "The password needs at least 6 characters"), "mobile_used": ("该手机号已被使用", "Phone number already in use"),
    "changed": ("修改成功", "Changed"), "no_order": ("订单不存在", "Order not found"),
    "bad_state": ("订单当前状态不能进行该操作", "Not possible in the order's current state"),
    "already": ("已经申请过了", "Already requested"), "cancelled": ("订单已取消", "Order cancelled"),
    "deleted": ("订单已删除", "Order deleted"), "confirmed": ("已确认收货", "Receipt confirmed"), "reminded": ("催单成功", "Reminder sent"),
    "kefu": ("申请成功，请耐心等待", "Request sent, please wait"), "refund": ("退款申请已提交", "Refund requested"),
    "no_coupon": ("优惠券不存在", "Coupon not found"), "coupon_got": ("您已领取过该优惠券", "Coupon already received"),
    "coupon_out": ("优惠券已领完", "No coupons left"), "coupon_ok": ("领取成功", "Coupon received"),
    "no_money": ("余额不足", "Insufficient balance"), "not_paid": ("该支付方式不可用，未支付", "Payment method not available; not paid"),
    "paid": ("支付成功", "Paid"), "not_found": ("内容不存在", "Not found"), "saved": ("保存成功", "Saved"),
}
PEI_TYPES = {"roof": {"label": "平台专送", "color": "#FF6600", "line_color": "FF6600"},
             "shop": {"label": "商家配送", "color": "#2F9BFF", "line_color": "2F9BFF"}}
HUODONG_MODULES = {"qiang": "1", "cut": "2", "pintuan": "3"}
STATUS_LABELS = {"0": "待付款", "1": "待接单", "2": "已接单", "3": "配送中", "8": "已完成", "-1": "已取消"}
MALL_LABELS = {"0": "待付款", "1": "待发货", "2": "待收货", "8": "已完成", "-1": "已取消"}
DIGITS = ["01110 10001 10011 10101 11001 10001 01110", "00100 01100 00100 00100 00100 00100 01110",
          "01110 10001 00001 00010 00100 01000 11111", "11111 00010 00100 00010 00001 10001 01110",
          "00010 00110 01010 10010 11111 00010 00010", "11111 10000 11110 00001 00001 10001 01110",
          "00110 01000 10000 11110 10001 10001 01110", "11111 00001 00010 00100 01000 01000 01000",
          "01110 10001 10001 01110 10001 10001 01110", "01110 10001 10001 01111 00001 00010 01100"]


class Fail(Exception):
    def __init__(self, code, key):
        super().__init__(key)
        self.code, self.key = code, key


class Raw:
    def __init__(self, body, ctype, cookie=None):
        self.body, self.ctype, self.cookie = body, ctype, cookie


def now():
    return int(time.time())


def money(v):
    return "%.2f" % float(v or 0)


def png(width, height, pixel):
    """Minimal PNG encoder: pixel(x, y) -> (r, g, b)."""
    raw = b"".join(b"\x00" + bytes(c for x in range(width) for c in pixel(x, y)) for y in range(height))
    chunk = lambda kind, data: struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def picture_code(code):
    """A 116x40 picture of the digits in code, scaled 4x, with jitter and noise dots."""
    scale, cell = 4, 26
    ink, lift = {}, [random.randint(-3, 3) for _ in code]
    for i, ch in enumerate(code):
        for row, bits in enumerate(DIGITS[int(ch)].split()):
            for col, bit in enumerate(bits):
                if bit == "1":
                    for dy in range(scale):
                        for dx in range(scale):
                            ink[(8 + i * cell + col * scale + dx, 6 + lift[i] + row * scale + dy)] = i
    colors = [(random.randint(0, 120), random.randint(0, 120), random.randint(60, 160)) for _ in code]
    noise = {(random.randrange(116), random.randrange(40)) for _ in range(120)}
    return png(116, 40, lambda x, y: colors[ink[(x, y)]] if (x, y) in ink else (150, 150, 150) if (x, y) in noise else (236, 240, 245))


def placeholder(name):
    """A 96x96 plain square whose colour comes from the name, for the seed's /img/ paths."""
    h = zlib.crc32(name.encode())
    colour = (h & 0xFF, (h >> 8) & 0xFF, (h >> 16) & 0xFF)
    return png(96, 96, lambda x, y: colour)


def distance_km(lat1, lng1, lat2, lng2):
    p1, p2, dl = math.radians(lat1), math.radians(lat2), math.radians(lng2 - lng1)
    c = math.sin((p2 - p1) / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 12742 * math.asin(math.sqrt(c))


def open_now(yy_time):
    try:
        start, end = [int(t[:2]) * 60 + int(t[3:5]) for t in yy_time.split("-")]
    except ValueError:
        return True
    t = time.localtime()
    minute = t.tm_hour * 60 + t.tm_min
    return start <= minute < end if start <= end else minute >= start or minute < end


def split_mobile(value):
    """'39-3331234567' -> ('39', '3331234567'); a bare number has no country code."""
    code, _, number = str(value or "").replace("+", "").replace(" ", "").rpartition("-")
    return code, number


class Req:
    def __init__(self, fields, sid, host):
        self.fields, self.sid, self.host = fields, sid, host
        self.api = (fields.get("API") or "").strip().strip("/")
        try:
            self.data = json.loads(fields.get("data") or "{}")
        except ValueError:
            self.data = {}
        if not isinstance(self.data, dict):
            self.data = {}
        self.token = fields.get("TOKEN") or ""
        self.lang = 1 if fields.get("LANG") == "en" else 0

    def get(self, key, default=""):
        value = self.data.get(key)
        return default if value is None else str(value)

    def location(self):
        """lat/lng from the data, else from form fields; (0, 0) means unknown."""
        for src in (self.data, self.fields):
            lat, lng = src.get("lat") or src.get("LAT"), src.get("lng") or src.get("LNG") or src.get("LON")
            try:
                if lat is not None and lng is not None and (float(lat) or float(lng)):
                    return float(lat), float(lng)
            except ValueError:
                pass
        return None


class State:
    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            self.seed = json.load(f)
        s, t = self.seed, now()
        self.lock = threading.RLock()
        self.users, self.orders, self.goods = s["users"], s["orders"], s["goods"]
        self.shops = {shop["shop_id"]: shop for shop in s["shops"]}
        for o in self.orders:
            o["dateline"] = t - 60 * o.pop("minutes_ago", 0)
        for c in s["coupons"] + s["red_packets"]:
            c["ltime"] = t + 86400 * c.pop("days_valid", 30)
        for g in self.goods:
            if "huodong_hours" in g:
                g["huodong_ltime"] = t + 3600 * g.pop("huodong_hours")
        self.sms, self.verify, self.last_id = {}, {}, 100000

    def new_id(self):
        self.last_id += 1
        return str(self.last_id)

    def user_by_token(self, token):
        return next((u for u in self.users if token and token in u["tokens"]), None)

    def user_by_mobile(self, mobile):
        code, number = split_mobile(mobile)
        return next((u for u in self.users if u["mobile"] == number and (not code or u["code"] == code)), None)

    def check_sms(self, mobile, code):
        number = split_mobile(mobile)[1]
        sent = self.sms.get(number)
        test = self.seed.get("test_sms_code")
        if not code or not ((sent and sent[0] == code and sent[1] > now()) or (test and code == test)):
            raise Fail(104, "bad_sms")
        self.sms.pop(number, None)

    def check_picture(self, req):
        """Checks the picture code only when the app sends one."""
        typed = req.get("img_code") or req.get("verify_code") or req.get("imgcode")
        if typed:
            expected = self.verify.get(req.sid, self.verify.get(""))
            if typed.lower() != str(expected).lower():
                raise Fail(105, "bad_img")
            for key in (req.sid, ""):
                if self.verify.get(key) == expected:
                    self.verify.pop(key)

    def issue_token(self, user):
        token = "tok-" + secrets.token_hex(12)
        user["tokens"].append(token)
        return token

    def grant_red_packets(self, user, templates):
        granted = [{"hongbao_id": self.new_id(), "uid": user["uid"], "title": p["title"], "amount": p["amount"],
                    "min_amount": p["min_amount"], "ltime": now() + 86400 * p.get("days_valid", 7), "used": "0"} for p in templates]
        self.seed["red_packets"].extend(granted)
        return granted

    def pay(self, user, amount, code, use_money, req=None, subject=""):
        """Balance payments go through (None). A provider the app pays through on the phone gets its gateway
        order (the caller leaves the order unpaid: no provider can be reached to confirm it); others answer not paid."""
        amount = float(amount or 0)
        if code == "money" or use_money:
            if float(user["money"]) >= amount:
                user["money"] = money(float(user["money"]) - amount)
                return None
            if code == "money":
                raise Fail(401, "no_money")
        return self.gateway(req, code, amount, subject)

    def gateway(self, req, code, amount, subject):
        """The order a phone-side provider SDK is handed (Alipay, WeChat, PayPal, Checkout.com 3-D Secure), signed
        with this stand-in's secret. Providers the backend itself charges (stripe with a saved card, xpay) can't be
        reached from here: not paid."""
        if req is None:
            raise Fail(402, "not_paid")
        trade_no, total, base = "T" + self.new_id(), "%.2f" % amount, "http://" + req.host
        secret = self.seed["wechat"]["app_appsecret"]

        def sign(text):
            return hashlib.sha256((text + secret).encode("utf-8")).hexdigest()
        if code in ("alipay", "euroalipay"):
            signstr = 'partner="standin"&seller_id="standin"&out_trade_no="%s"&subject="%s"&total_fee="%s"' % (trade_no, subject, total)
            return {"signstr": signstr, "sign": sign(signstr), "out_trade_no": trade_no, "total_fee": total,
                    "code_url": base + "/h5/pay/alipay?trade_no=" + trade_no}
        if code in ("wxpay", "eurowxpay"):
            fields = {"appid": self.seed["wechat"]["app_appid"], "partnerid": "standin", "prepayid": "wx" + trade_no,
                      "noncestr": secrets.token_hex(8), "timestamp": str(now())}
            return dict(fields, wxpackage="Sign=WXPay", packageS="Sign=WXPay",
                        sign=sign("&".join("%s=%s" % kv for kv in sorted(fields.items()))))
        if code == "paypal":
            return {"clientId": "standin-paypal-client", "invoice": trade_no, "item_name": subject, "amount": total,
                    "currency_code": self.seed["currency"]["code"], "paypal_mode": "live"}
        if code == "checkoutcard":
            return {"requires_confirmation": "1", "out_trade_no": trade_no,
                    "result": {"_links": {"redirect": {"href": base + "/h5/checkout/3ds?trade_no=" + trade_no}}}}
        raise Fail(402, "not_paid")

    # ---- views -----------------------------------------------------------------------------
    def shop_item(self, shop, loc):
        d = distance_km(loc[0], loc[1], shop["lat"], shop["lng"]) if loc else None
        item = {k: shop.get(k, "") for k in ("shop_id", "title", "logo", "avg_score", "orders", "views", "yy_time", "phone",
                                              "tips_label", "is_new", "min_amount", "freight", "reduceEd_freight", "pei_time", "is_ziti", "is_refund")}
        item.update(yyst="1" if open_now(shop.get("yy_time", "")) else "0", juli="" if d is None else round(d, 3),
                    is_distance="1" if d is not None and d > shop.get("pei_radius", 5) else "0",
                    juli_label="" if d is None else ("%dm" % (d * 1000) if d < 1 else "%.1fkm" % d),
                    peiType=PEI_TYPES.get(shop.get("pei_type"), PEI_TYPES["shop"]),
                    is_reduce_pei="1" if float(shop.get("reduceEd_freight") or 0) < float(shop.get("freight") or 0) else "0",
                    tag_info={"photo": ""}, huodong_tag_info={"photo": ""},
                    huodong=[{k: h[k] for k in ("word", "color", "title")} for h in shop.get("huodong", [])])
        return item

    def mall_shop_item(self, shop, loc):
        item = self.shop_item(shop, loc)
        tags = {t["tag_id"]: t["title"] for t in self.seed["tags"]}
        item.update(have_waimai=shop.get("have_waimai", "0"), tags=[tags[t] for t in shop.get("tags", []) if t in tags],
                    products=[{"product_id": g["product_id"], "title": g["title"], "photo": g["photo"], "huodong_type": g["huodong_type"],
                               "min_price": g["price"], "huodong_price": g["huodong_price"]} for g in self.goods if g["shop_id"] == shop["shop_id"]])
        return item

    def mall_goods_item(self, g):
        item = {k: g.get(k, "") for k in ("product_id", "shop_id", "title", "photo", "price", "max_price", "huodong_price", "huodong_type",
                                          "true_type", "commission", "views", "is_new", "huodong_stock", "huodong_ltime", "member")}
        item["group_face"] = item["member"]
        return item

    def waimai_goods_item(self, g):
        shop, item = self.shops[g["shop_id"]], dict(g)
        item["disclabel"] = "%.1f折" % (10 * float(g["price"]) / float(g["oldprice"])) if g.get("is_discount") == "1" else ""
        item["quotalabel"] = ""
        item["shop"] = {"title": shop["title"], "peiType": PEI_TYPES.get(shop.get("pei_type"), PEI_TYPES["shop"]), "freight": shop["freight"],
                        "reduceEd_freight": shop["reduceEd_freight"], "is_reduce_pei": self.shop_item(shop, None)["is_reduce_pei"]}
        return item

    def waimai_shops(self, data, loc):
        """client/waimai/shop/shoplist filters and order, page of 10."""
        filters = {k: [v for v in str(data.get(k) or "").split(",") if v] for k in ("pei_filter", "youhui_filter", "feature_filter")}
        cate_id, tag_id = str(data.get("cate_id") or ""), str(data.get("tag_id") or "")
        cates = {c["cate_id"]: [c["cate_id"]] + [x["cate_id"] for x in c["childrens"]] for c in self.seed["waimai_cates"]}
        features = {"roof_pei": lambda s: s.get("pei_type") == "roof", "shop_pei": lambda s: s.get("pei_type") == "shop",
                    "is_ziti": lambda s: s.get("is_ziti") == "1", "is_new": lambda s: s.get("is_new") == "1",
                    "online_pay": lambda s: s.get("online_pay") == "1", "is_daofu": lambda s: s.get("is_daofu") == "1",
                    "free_pei": lambda s: float(s.get("reduceEd_freight") or 0) == 0, "zero_amount": lambda s: float(s.get("min_amount") or 0) == 0}
        shops = [s for s in self.shops.values() if s["kind"] == "waimai"
                 and (not cate_id or s.get("cate_id") in cates.get(cate_id, [cate_id]))
                 and (not tag_id or tag_id in s.get("tags", []))
                 and all(features[f](s) for f in filters["pei_filter"] + filters["feature_filter"] if f in features)
                 and all(f in [h["type"] for h in s.get("huodong", [])] for f in filters["youhui_filter"])]
        items = [self.shop_item(s, loc) for s in shops]
        keys = {"juli": lambda i: i["juli"] if i["juli"] != "" else 1e9, "score": lambda i: -float(i["avg_score"]),
                "sales": lambda i: -int(i["orders"]), "ptime": lambda i: int(i["pei_time"]), "price": lambda i: float(i["min_amount"])}
        items.sort(key=keys.get(str(data.get("order") or ""), lambda i: (i["yyst"] != "1", i["is_distance"] == "1")))
        return self.page(items, data.get("page"))

    def page(self, items, page):
        size = self.seed.get("page_size", 10)
        page = max(int(page or 1), 1)
        return items[(page - 1) * size: page * size]

    def user_orders(self, user):
        mine = [o for o in self.orders if o["uid"] == user["uid"] and not o.get("deleted")]
        for o in mine:  # unpaid orders past their payment time are cancelled
            if o["order_status"] == "0" and now() > o["dateline"] + 60 * int(o.get("pay_ltime") or 30):
                o["order_status"] = "-1"
        return sorted(mine, key=lambda o: -o["dateline"])

    def my_order(self, req, user, types):
        order_id = req.get("order_id")
        order = next((o for o in self.user_orders(user) if o["order_id"] == order_id and o["type"] in types), None)
        if order is None:
            raise Fail(201, "no_order")
        return order

    def order_actions(self, o):
        kind, status, paid, comment = o["type"], o["order_status"], o.get("pay_status") == "1", o.get("comment_id")
        if kind == "waimai":
            acts = {"0": ["waimai_CancleOrder2", "waimai_topay"], "1": ["waimai_CancleOrder", "waimai_reminder"],
                    "2": ["waimai_reminder", "waimai_kefu"], "3": ["waimai_kefu", "waimai_confirm"],
                    "8": ["waimai_again", "waimai_lookevaluate" if comment else "waimai_toevaluate"], "-1": ["waimai_again"]}.get(status, [])
            if paid and status in ("1", "2", "3"):
                acts.append("waimai_refund_detail" if o.get("refund_status") else "waimai_refundorder")
        elif kind == "paotui":
            acts = {"0": ["run_cancel", "run_pay"], "1": ["run_cancel", "run_cui"], "2": ["run_cui"], "3": ["run_confirm"],
                    "8": ["run_again"] + ([] if comment else ["run_comment"]), "-1": ["run_again"]}.get(status, [])
        elif kind == "mall":
            acts = {"0": ["cancel", "pay"], "1": ["refund"], "2": ["confirm"], "8": ["del", "show_comment" if comment else "comment"],
                    "-1": ["del"]}.get(status, [])
            acts += (["show_code"] if o.get("pick_code") and status in ("1", "2") else []) + \
                    (["share"] if o.get("from") in ("pintuan", "cut") and status in ("1", "2") else [])
        else:
            acts = ["tang_shi_all"]
        return acts

    def order_view(self, o):
        shop, products, oid = self.shops.get(o.get("shop_id"), {}), o.get("products", []), o["order_id"]
        view = {k: v for k, v in o.items() if k not in ("uid", "deleted", "products")}
        view.update(
            shop_title=shop.get("title", ""), shop_logo=shop.get("logo", ""), phone=shop.get("phone", ""),
            dateline=str(o["dateline"]), time=time.strftime("%Y-%m-%d %H:%M", time.localtime(o["dateline"])),
            endPayTime=str((o["dateline"] + 60 * int(o.get("pay_ltime") or 30)) * 1000),
            order_status_label=(MALL_LABELS if o["type"] == "mall" else STATUS_LABELS).get(o["order_status"], ""),
            actions=self.order_actions(o), products=[{"product": products}] if products else [],
            product_name=products[0]["product_name"] if products else "", stock_name=products[0].get("stock_name", "") if products else "",
            number=str(sum(int(p["number"]) for p in products)), spend_number=str(sum(int(p["number"]) for p in products)),
            jifen_total=str(int(float(o["amount"]))), pick_end_time=str(o["dateline"] + 7 * 86400) if o.get("pick_code") else "",
            comment_id=o.get("comment_id", ""), pei_type=o.get("pei_type", ""),
            link="/h5/dinein/order?order_id=" + oid, refund_url="/h5/waimai/refund?order_id=" + oid,
            link_urls={"order_detail": "/h5/mall/order/detail?order_id=" + oid, "cut_detail": "/h5/mall/cut/detail?order_id=" + oid,
                       "tuikuan": "/h5/mall/refund?order_id=" + oid, "tuikuan_info": "/h5/mall/refund/info?order_id=" + oid,
                       "pingjia": "/h5/mall/comment?order_id=" + oid, "cha_pingjia": "/h5/mall/comment/view?order_id=" + oid})
        return view

    def coupon_item(self, c, user):
        status = "1" if user and user["uid"] in c["claimed_by"] else "2" if len(c["claimed_by"]) >= c["stock"] else "0"
        return {k: str(c[k]) for k in ("coupon_id", "shop_id", "title", "coupon_amount", "order_amount", "ltime")} | {"receive_status": status}

    def barrage(self):
        users = {u["uid"]: u for u in self.users}
        recent = sorted((o for o in self.orders if o["type"] == "waimai" and o.get("pay_status") == "1"), key=lambda o: -o["dateline"])[:10]
        def ago(t):
            m = max((now() - t) // 60, 1)
            return "%d分钟前" % m if m < 60 else "%d小时前" % (m // 60) if m < 1440 else "%d天前" % (m // 1440)
        return [{"photo": users[o["uid"]]["face"], "title": users[o["uid"]]["nickname"], "format_time": ago(o["dateline"])} for o in recent]


STATE = None
ROUTES = {}


def api(path, login=False):
    def register(fn):
        ROUTES[path] = (fn, login)
        return fn
    return register


# ---- codes, picture code, SMS, privacy, geocode ----------------------------------------------------
@api("magic/get_default_code")
def h_default_code(req, user):
    return next((c for c in STATE.seed["area_codes"] if c["isdefault"] == "1"), STATE.seed["area_codes"][0])


@api("magic/get_code")
@api("client/data/get_code")
def h_codes(req, user):
    return STATE.seed["area_codes"]


@api("magic/verify")
def h_verify(req, user):
    code = "".join(random.choice("0123456789") for _ in range(4))
    sid = req.sid or secrets.token_hex(8)
    STATE.verify[sid] = code
    STATE.verify[""] = code  # for clients that keep no cookie
    return Raw(picture_code(code), "image/png", None if req.sid else "SID=%s; Path=/" % sid)


@api("magic/sendsms")
def h_send_sms(req, user):
    mobile = req.get("mobile") or (user and "%s-%s" % (user["code"], user["mobile"])) or ""
    if len(split_mobile(mobile)[1]) < 6:
        raise Fail(1, "bad_params")
    STATE.check_picture(req)
    code = "%06d" % random.randrange(1000000)
    STATE.sms[split_mobile(mobile)[1]] = (code, now() + 600)
    print("SMS code for %s: %s" % (mobile, code), flush=True)
    return {}, "sms_sent"


@api("magic/privacy")
def h_privacy(req, user):
    return STATE.seed["privacy"]


@api("map/geocode")
def h_geocode(req, user):
    loc = req.location()
    if loc is None:
        raise Fail(1, "bad_params")
    near = sorted((distance_km(loc[0], loc[1], p["lat"], p["lng"]), p) for p in STATE.seed["places"])
    return {"results": [{"formatted_address": p["address"], "name": p["name"], "distance": round(d, 3),
                         "geometry": {"location": {"lat": p["lat"], "lng": p["lng"]}}} for d, p in near[:5] if d <= 50]}


# ---- passport and member ----------------------------------------------------------------------------
def login_data(user, wxtype=""):
    return {"token": STATE.issue_token(user), "uid": user["uid"], "mobile": user["mobile"], "nickname": user["nickname"],
            "face": user["face"], "wxtype": wxtype, "have_newhb": user.get("have_newhb", "0"),
            "newhb_link": "/h5/hongbao/new" if user.get("have_newhb") == "1" else ""}


def create_user(mobile):
    code, number = split_mobile(mobile)
    user = {"uid": STATE.new_id(), "code": code or "39", "mobile": number, "passwd": "", "tokens": [], "nickname": "用户" + number[-4:],
            "face": "/img/face_default.png", "sex": "0", "money": "0.00", "jifen": "0", "gold": "0", "allow_tixian": "0",
            "msg_new_count": "0", "wx_openid": "", "wx_unionid": "", "addresses": [], "cards": [], "have_newhb": "1"}
    STATE.users.append(user)
    return user


@api("client/passport/login")
def h_login(req, user):
    mobile = req.get("mobile")
    STATE.check_picture(req)
    if req.get("sms_code"):
        STATE.check_sms(mobile, req.get("sms_code"))
        found = STATE.user_by_mobile(mobile) or create_user(mobile)
    else:
        found = STATE.user_by_mobile(mobile)
        if found is None or not found["passwd"] or found["passwd"] != req.get("passwd"):
            raise Fail(102, "bad_passwd")
    if req.get("register_id"):
        found["register_id"] = req.get("register_id")
    return login_data(found)


@api("client/passport/wxlogin")
def h_wxlogin(req, user):
    openid, unionid = req.get("wx_openid"), req.get("wx_unionid")
    if not openid and not unionid:
        raise Fail(1, "bad_params")
    found = next((u for u in STATE.users if (openid and u["wx_openid"] == openid) or (unionid and u["wx_unionid"] == unionid)), None)
    return login_data(found, "wxlogin") if found else {"wxtype": "wxbind", "token": ""}


@api("client/passport/wxbind")
def h_wxbind(req, user):
    mobile = req.get("mobile")
    STATE.check_sms(mobile, req.get("sms_code"))
    found = STATE.user_by_mobile(mobile) or create_user(mobile)
    found.update(wx_openid=req.get("wx_openid"), wx_unionid=req.get("wx_unionid"))
    if req.get("wx_nickname") and found["nickname"].startswith("用户"):
        found.update(nickname=req.get("wx_nickname"), face=req.get("wx_headimgurl") or found["face"])
    return login_data(found, "wxlogin")


def new_password(req):
    if len(req.get("new_passwd")) < 6:
        raise Fail(106, "short_passwd")
    return req.get("new_passwd")


@api("client/passport/forgot")
def h_forgot(req, user):
    found = STATE.user_by_mobile(req.get("mobile"))
    if found is None:
        raise Fail(103, "no_user")
    password = new_password(req)
    STATE.check_sms(req.get("mobile"), req.get("sms_code"))
    found["passwd"] = password
    return {}, "changed"


@api("client/member/passwd", login=True)
def h_passwd(req, user):
    password = new_password(req)
    STATE.check_sms(user["mobile"], req.get("sms_code"))
    user["passwd"] = password
    return {}, "changed"


@api("client/member/updatemobile", login=True)
def h_update_mobile(req, user):
    mobile = req.get("new_mobile")
    other = STATE.user_by_mobile(mobile)
    if other is not None and other is not user:
        raise Fail(107, "mobile_used")
    STATE.check_sms(mobile, req.get("sms_code"))
    code, number = split_mobile(mobile)
    user.update(mobile=number, code=code or user["code"])
    return {"mobile": number}, "changed"


@api("client/member/info", login=True)
def h_member_info(req, user):
    today = now()
    packets = [p for p in STATE.seed["red_packets"] if p["uid"] == user["uid"] and p["used"] == "0" and p["ltime"] > today]
    coupons = [c for c in STATE.seed["coupons"] if user["uid"] in c["claimed_by"] and c["ltime"] > today]
    orders = STATE.user_orders(user)
    info = {k: user.get(k, "") for k in ("uid", "nickname", "face", "sex", "mobile", "jifen", "gold", "allow_tixian", "msg_new_count",
                                          "wx_openid", "wx_unionid")}
    info.update(money=money(user["money"]), hongbao_count=str(len(packets)), coupon_count=str(len(coupons)),
                all_orders=str(len(orders)), go_pay_count=str(sum(o["order_status"] == "0" for o in orders)),
                no_comment_count=str(sum(o["order_status"] == "8" and not o.get("comment_id") for o in orders)),
                have_peicard="1" if user.get("peicard", {}).get("expire", 0) > today else "0",
                jifen_url="/h5/member/jifen", hongbao_url="/h5/member/hongbao", coupon_url="/h5/member/coupon",
                gold_link="/h5/member/gold", paotui_hongbao_url="/h5/paotui/hongbao", kefu_phone="+39 02 1234567",
                wxcfg={"wx_friendpay": STATE.seed["wechat"]["wx_friendpay"], "wxpay_mweb": "0", "wx_alipay": "0"})
    return info


# ---- app configuration ------------------------------------------------------------------------------
@api("client/app/info")
def h_app_info(req, user):
    app = STATE.seed["app"]
    return {"config": [app["tabs"]], **{k: v for k, v in app.items() if k != "tabs"}}


@api("client/app/payment_list")
def h_payment_list(req, user):
    return {"items": STATE.seed["payments"]}


@api("client/data/get_wechat")
def h_wechat(req, user):
    return {"data": STATE.seed["wechat"]}


@api("client/adv/start")
def h_adv_start(req, user):
    return {"items": [a for a in STATE.seed["adverts"] if a["position"] == "start"]}


# ---- home page and lists ----------------------------------------------------------------------------
@api("client/index/index")
def h_index(req, user):
    seed, loc = STATE.seed, req.location()
    modules = []
    for m in seed["home"]["modules"]:
        m, kind = dict(m), m["module"]
        if kind == "banner":
            m["content"] = [{"banner": a["photo"], "advlink": a["link"], "title": a["title"]} for a in seed["adverts"] if a["position"] == "banner"]
        elif kind == "cate":
            m["content"] = [{"title": c["title"], "photo": c["icon"], "advlink": "/h5/waimai/cate?cate_id=" + c["cate_id"]} for c in seed["waimai_cates"]]
        elif kind == "waimai_shop":
            m["items"] = [STATE.shop_item(s, loc) for s in STATE.shops.values() if s["kind"] == "waimai" and s.get("recommend") == "1"]
        elif kind == "waimai_product":
            m["items"] = [STATE.waimai_goods_item(g) for g in STATE.goods if g.get("recommend") == "1"]
        elif kind == "tuijian":
            m["items"] = [STATE.mall_goods_item(g) for g in STATE.goods if STATE.shops[g["shop_id"]]["kind"] == "mall"]
        elif kind in HUODONG_MODULES:  # rush-buy / bargain / group-buy goods by activity type
            m["items"] = [STATE.mall_goods_item(g) for g in STATE.goods if STATE.shops[g["shop_id"]]["kind"] == "mall"
                          and g.get("huodong_type") == HUODONG_MODULES[kind]]
        modules.append(m)
    mall_shops = [STATE.mall_shop_item(s, loc) for s in STATE.shops.values() if s["kind"] == "mall"]
    items = {"waimai": {"items": STATE.waimai_shops({}, loc), "tags": seed["tags"]},
             "mall": {"items": STATE.page(mall_shops, 1), "cate_items": seed["mall_cates"]},
             "product": {"items": STATE.page([STATE.mall_goods_item(g) for g in STATE.goods if STATE.shops[g["shop_id"]]["kind"] == "mall"], 1)},
             "barrage": {"items": STATE.barrage()}}
    return {"currency": seed["currency"], "module": modules, "items": items}


@api("mall/product/items")
def h_mall_goods(req, user):
    """The mall goods of the home "product" panel, a page at a time; of one shop (shop_id) or one activity type (huodong_type) if given."""
    goods = [STATE.mall_goods_item(g) for g in STATE.goods if STATE.shops[g["shop_id"]]["kind"] == "mall"
             and req.get("shop_id") in ("", g["shop_id"]) and req.get("huodong_type") in ("", g.get("huodong_type"))]
    return {"items": STATE.page(goods, req.get("page"))}


@api("client/index/getBarrage")
def h_barrage(req, user):
    return {"items": STATE.barrage()}


@api("client/waimai/index/getTjHongbao")
def h_tj_hongbao(req, user):
    """New-user red packets: granted once per logged-in user, then the list is empty."""
    granted = []
    if user is not None and not user.get("tj_done"):
        user["tj_done"] = True
        granted = STATE.grant_red_packets(user, STATE.seed["tj_red_packets"])
    return {"hongBao": {"items": [{k: str(v) for k, v in p.items() if k != "uid"} for p in granted]}}


@api("client/waimai/cate/index")
def h_waimai_cates(req, user):
    return {"items": STATE.seed["waimai_cates"]}


@api("client/waimai/shop/shoplist")
def h_shoplist(req, user):
    return {"items": STATE.waimai_shops(req.data, req.location()), "tags": STATE.seed["tags"]}


@api("client/waimai/shop/detail")
def h_shop_detail(req, user):
    """A waimai shop with its menu: detail (the cart's shop rules), items (categories), products."""
    shop = STATE.shops.get(req.get("shop_id"))
    if shop is None or shop["kind"] != "waimai":
        raise Fail(404, "not_found")
    detail = STATE.shop_item(shop, None)
    detail.update(quota=shop.get("quota", "0"), is_first="0", first_youhui="0", support={"first_share": "0"},
                  manjian={"config": shop.get("manjian", [])}, addr=shop.get("addr", ""))
    products = []
    for g in STATE.goods:
        if g["shop_id"] != shop["shop_id"]:
            continue
        cate = g.get("cate_id", "0")
        products.append({"product_id": g["product_id"], "shop_id": g["shop_id"], "title": g["title"], "photo": g["photo"],
                         "price": g["price"], "oldprice": g.get("oldprice", g["price"]), "package_price": g.get("package_price", "0"),
                         "sale_sku": g.get("sale_sku", 99), "unit": "", "is_spec": "1" if g.get("specs") else "0", "is_must": "0",
                         "is_discount": g.get("is_discount", "0"), "disclabel": "", "quotalabel": "", "cate_id": cate, "cat_id": cate,
                         "cate_str": cate, "specs": g.get("specs", []), "attrs": g.get("attrs", [])})
    cates = shop.get("menu_cates") or [{"cate_id": "0", "title": shop["title"]}]
    items = [{"cate_id": c["cate_id"], "title": c["title"], "shop_id": shop["shop_id"]} for c in cates]
    return {"detail": detail, "items": items, "products": products}


@api("mall/shop/items")
def h_mall_shops(req, user):
    loc, cate, tag, order = req.location(), req.get("mall_cate_id"), req.get("tag_id"), req.get("groupby")
    shops = [STATE.mall_shop_item(s, loc) for s in STATE.shops.values() if s["kind"] == "mall"
             and (not cate or s.get("mall_cate_id") == cate) and (not tag or tag in s.get("tags", []))]
    keys = {"views": lambda i: -int(i["views"]), "score": lambda i: -float(i["avg_score"]),
            "juli": lambda i: i["juli"] if i["juli"] != "" else 1e9}
    if order in keys:
        shops.sort(key=keys[order])
    return {"items": STATE.page(shops, req.get("page")), "cate_items": STATE.seed["mall_cates"]}


@api("mall/shop/detail")
def h_mall_shop_detail(req, user):
    """A mall shop's yellow page: the shop, its goods as recommended ones and its rush-buy goods."""
    shop = STATE.shops.get(req.get("shop_id"))
    if shop is None or shop["kind"] != "mall":
        raise Fail(404, "not_found")
    goods = [STATE.mall_goods_item(g) for g in STATE.goods if g["shop_id"] == shop["shop_id"]]
    return {"detail": STATE.mall_shop_item(shop, req.location()), "recommend": {"items": goods},
            "rush_buy": {"items": [g for g in goods if g["huodong_type"] == "1"]}}


@api("mall/search/items")
def h_mall_search(req, user):
    """Mall shops whose goods' titles hold the keyword, each with those goods, a page at a time."""
    keyword, shops = req.get("keyword").strip().lower(), []
    for s in STATE.shops.values():
        if s["kind"] != "mall" or not keyword:
            continue
        item = STATE.mall_shop_item(s, req.location())
        item["products"] = [p for p in item["products"] if keyword in p["title"].lower()]
        if item["products"]:
            shops.append(item)
    return {"items": STATE.page(shops, req.get("page"))}


# ---- coupons ------------------------------------------------------------------------------------------
@api("mall/coupon/items")
def h_coupons(req, user):
    shop_id = req.get("shop_id", "0")
    return {"items": [STATE.coupon_item(c, user) for c in STATE.seed["coupons"]
                      if shop_id in ("", "0") or c["shop_id"] == shop_id]}


@api("mall/coupon/get_coupon", login=True)
def h_get_coupon(req, user):
    coupon = next((c for c in STATE.seed["coupons"] if c["coupon_id"] == req.get("coupon_id")), None)
    if coupon is None:
        raise Fail(301, "no_coupon")
    if user["uid"] in coupon["claimed_by"]:
        raise Fail(302, "coupon_got")
    if len(coupon["claimed_by"]) >= coupon["stock"]:
        raise Fail(303, "coupon_out")
    coupon["claimed_by"].append(user["uid"])
    return STATE.coupon_item(coupon, user), "coupon_ok"


@api("mall/product/pintuan_detail")
def h_pintuan_detail(req, user):
    """A group-buy goods: its specs, its open groups (the starter's nickname, the members' faces, places left), the
    share poster of the asking user (its link carries their uid as share_id) and, opened from a share, its user."""
    goods = next((g for g in STATE.goods if g["product_id"] == req.get("product_id") and g["huodong_type"] == "3"), None)
    if goods is None:
        raise Fail(404, "not_found")
    users, specs = {u["uid"]: u for u in STATE.users}, goods.get("specs", [])
    min_price = money(min(float(s["price"]) for s in specs)) if specs else goods["price"]
    link = "/h5/mall/pintuan/goods?product_id=" + goods["product_id"] + ("&share_id=" + user["uid"] if user else "")
    share = {"photo": goods["photo"], "title": goods["title"], "shop_title": STATE.shops[goods["shop_id"]]["title"],
             "huodong_type": goods["huodong_type"], "huodong_price": goods["huodong_price"], "min_price": min_price,
             "max_price": goods["max_price"], "userinfo": {"face": user["face"], "nickname": user["nickname"]} if user else None,
             "share_info": {"title": goods["title"], "desc": "快来和我一起拼团", "link": link, "photo": goods["photo"]}}
    detail = {k: goods[k] for k in ("product_id", "shop_id", "title", "photo", "huodong_price", "max_price")}
    detail.update(min_price=min_price, share={"items": share},
                  in_activity="1" if goods.get("huodong_ltime", 0) > now() and int(goods.get("huodong_stock") or 0) > 0 else "0",
                  stocks=[{k: str(v) for k, v in s.items()} for s in specs],
                  groups=[{"group_id": g["group_id"], "nickname": users[g["uids"][0]]["nickname"], "need": str(g["need"]),
                           "faces": [users[u]["face"] for u in g["uids"]]} for g in goods.get("groups", [])])
    if req.get("share_id") in users:
        detail["share_uid"] = int(req.get("share_id"))
    return detail


# ---- orders ---------------------------------------------------------------------------------------------
@api("client/order/index", login=True)
def h_orders(req, user):
    kind = req.get("type")
    orders = [STATE.order_view(o) for o in STATE.user_orders(user) if not kind or o["type"] == kind]
    return {"items": STATE.page(orders, req.get("page")), "total_count": str(len(orders)), "page": req.get("page", "1")}


def transition(types, states, new_status, message):
    """An order action that moves the order from one of states to new_status; cancelling refunds."""
    def handle(req, user):
        order = STATE.my_order(req, user, types)
        if order["order_status"] not in states:
            raise Fail(202, "bad_state")
        if new_status == "-1" and order.get("pay_status") == "1":
            user["money"] = money(float(user["money"]) + float(order["amount"]))
            order.update(pay_status="0", refund_status="2")
        if new_status == "deleted":
            order["deleted"] = True
        else:
            order["order_status"] = new_status
        return STATE.order_view(order), message
    return handle


for _path, _spec in {
        "client/waimai/order/chargeback": (("waimai",), ("0", "1"), "-1", "cancelled"),
        "client/waimai/order/confirm": (("waimai",), ("3",), "8", "confirmed"),
        "client/paotui/order/canel": (("paotui",), ("0", "1"), "-1", "cancelled"),
        "client/paotui/order/confirm": (("paotui",), ("3",), "8", "confirmed"),
        "mall/order/cancel": (("mall",), ("0",), "-1", "cancelled"),
        "mall/order/confirm": (("mall",), ("2",), "8", "confirmed"),
        "mall/order/delete": (("mall", "waimai", "paotui"), ("-1", "8"), "deleted", "deleted")}.items():
    ROUTES[_path] = (transition(*_spec), True)


@api("client/waimai/order/remind", login=True)
@api("client/paotui/order/cui", login=True)
def h_remind(req, user):
    order = STATE.my_order(req, user, ("waimai", "paotui"))
    if order["order_status"] not in ("1", "2", "3"):
        raise Fail(202, "bad_state")
    order.update(remind_count=str(int(order.get("remind_count", "0")) + 1), remind_time=str(now()))
    return STATE.order_view(order), "reminded"


@api("client/waimai/order/kefu", login=True)
def h_kefu(req, user):
    order = STATE.my_order(req, user, ("waimai",))
    if order["order_status"] not in ("1", "2", "3", "8"):
        raise Fail(202, "bad_state")
    if order.get("kefu") == "1":
        raise Fail(203, "already")
    order["kefu"] = "1"
    return STATE.order_view(order), "kefu"


@api("client/waimai/order/payback", login=True)
def h_payback(req, user):
    order = STATE.my_order(req, user, ("waimai",))
    if not req.get("reason"):
        raise Fail(1, "bad_params")
    if order.get("pay_status") != "1" or order["order_status"] not in ("1", "2", "3"):
        raise Fail(202, "bad_state")
    if order.get("refund_status"):
        raise Fail(203, "already")
    order.update(refund_status="1", refund_reason=req.get("reason"))
    return STATE.order_view(order), "refund"


@api("mall/order/pintuan_info", login=True)
def h_pintuan_info(req, user):
    order = STATE.my_order(req, user, ("mall",))
    goods = next((g for g in STATE.goods if order["products"] and g["product_id"] == order["products"][0]["product_id"]), None)
    if goods is None:
        raise Fail(404, "not_found")
    link = "/h5/mall/pintuan/detail?order_id=" + order["order_id"]
    return {"items": {"photo": goods["photo"], "title": goods["title"], "huodong_price": goods["huodong_price"], "max_price": goods["max_price"],
                      "share_link": link, "userinfo": {"face": user["face"], "nickname": user["nickname"]},
                      "share_info": {"title": goods["title"], "desc": "快来和我一起拼团", "link": link, "photo": goods["photo"]}}}


# ---- payments -----------------------------------------------------------------------------------------
def use_money(req):
    return req.get("use_money") == "1"


@api("client/payment/order", login=True)
def h_pay_order(req, user):
    order = STATE.my_order(req, user, ("waimai", "paotui", "mall", "dinein"))
    if order["order_status"] != "0":
        raise Fail(202, "bad_state")
    gateway = STATE.pay(user, order["amount"], req.get("code"), use_money(req), req, "order " + order["order_id"])
    if gateway:
        return gateway
    order.update(pay_status="1", order_status="1")
    return None, "paid"


@api("client/payment/addtip", login=True)
def h_add_tip(req, user):
    order = STATE.my_order(req, user, ("paotui",))
    if order["order_status"] not in ("1", "2") or float(req.get("amount", "0") or 0) <= 0:
        raise Fail(202, "bad_state")
    gateway = STATE.pay(user, req.get("amount"), req.get("code"), use_money(req), req, "tip " + order["order_id"])
    if gateway:
        return gateway
    order["tip"] = money(float(order.get("tip", 0)) + float(req.get("amount")))
    return None, "paid"


@api("client/payment/peicard", login=True)
def h_pei_card(req, user):
    card = next((c for c in STATE.seed["pei_cards"] if c["card_id"] == req.get("card_id")), None)
    if card is None:
        raise Fail(404, "not_found")
    gateway = STATE.pay(user, card["amount"], req.get("code"), use_money(req), req, card["title"])
    if gateway:
        return gateway
    start = max(user.get("peicard", {}).get("expire", 0), now())
    user["peicard"] = {"card_id": card["card_id"], "expire": start + 86400 * card["days"]}
    return None, "paid"


@api("client/payment/hbPackage", login=True)
def h_hb_package(req, user):
    package = next((p for p in STATE.seed["hb_packages"] if p["package_id"] == req.get("package_id")), None)
    if package is None:
        raise Fail(404, "not_found")
    gateway = STATE.pay(user, package["amount"], req.get("code"), use_money(req), req, package["title"])
    if gateway:
        return gateway
    STATE.grant_red_packets(user, package["red_packets"])
    return None, "paid"


@api("client/payment/paypal_return", login=True)
def h_paypal_return(req, user):
    raise Fail(402, "not_paid")  # PayPal can't be asked to confirm the payment from here


@api("client/payment/checkout/savecard", login=True)
def h_save_card(req, user):
    last4 = req.get("last4")
    if not last4 and not req.get("token"):
        raise Fail(1, "bad_params")
    card = {"card_id": STATE.new_id(), "card_name": "%s **** %s" % (req.get("scheme", "Card"), last4),
            "exp_month": req.get("expiry_month") or req.get("expiryMonth"), "exp_year": req.get("expiry_year") or req.get("expiryYear"),
            "token": req.get("token")}
    user["cards"].append(card)
    return {k: v for k, v in card.items() if k != "token"}, "saved"


@api("client/payment/cards", login=True)
def h_cards(req, user):
    return [{k: v for k, v in c.items() if k != "token"} for c in user["cards"]]


@api("client/payment/checkout/status", login=True)
def h_checkout_status(req, user):
    order = STATE.my_order(req, user, ("waimai", "paotui", "mall", "dinein"))
    return {"order_id": order["order_id"], "pay_status": order.get("pay_status", "0")}


# ---- HTTP ---------------------------------------------------------------------------------------------
def with_image_base(value, base):
    if isinstance(value, dict):
        return {k: with_image_base(v, base) for k, v in value.items()}
    if isinstance(value, list):
        return [with_image_base(v, base) for v in value]
    return base + value if isinstance(value, str) and value.startswith("/img/") else value


BRIDGE_PAGE = """<html><head><meta charset='utf-8'><title>JHAPP</title></head><body><h1>JHAPP</h1><ul>
<li><a href="javascript:JHAPP.appNativeSetTitle('Bridge')">appNativeSetTitle</a></li>
<li><a href="javascript:JHAPP.appNativeShareInfo(JSON.stringify({title:'Shop 10',desc:'Pizza',link:location.href}))">appNativeShareInfo</a></li>
<li><a href="javascript:JHAPP.appNativeLoginApp()">appNativeLoginApp</a></li>
<li><a href="javascript:JHAPP.appNativeReloadWebViewCurrentPage()">appNativeReloadWebViewCurrentPage</a></li>
<li><a href="javascript:JHAPP.appNativeLoadLinkUrl(location.origin + '/h5/mall/index')">appNativeLoadLinkUrl</a></li>
<li><a href="javascript:JHAPP.appNativePushToShopHomePage(JSON.stringify({shop_id:'10'}))">appNativePushToShopHomePage</a></li>
<li><a href="javascript:JHAPP.appNativePushToShopYellowPage(JSON.stringify({shop_id:'10'}))">appNativePushToShopYellowPage</a></li>
<li><a href="javascript:JHAPP.appNativePushToProductDetail(JSON.stringify({product_id:'1002',true_type:'3'}))">appNativePushToProductDetail</a></li>
<li><a href="javascript:JHAPP.configRightButton(JSON.stringify([{title:'Home',function_name:'appNativeGoBackToHomePage'}]))">configRightButton</a></li>
<li><a href="javascript:JHAPP.mallOrderOperation(JSON.stringify({order_function:'show_code',params:{shop_title:'Moda',number:'1',stock_name:'M',pick_end_time:'1900000000',pick_code:'123456',order_status:'2'}}))">mallOrderOperation show_code</a></li>
<li><a href="javascript:JHAPP.appNativeGoBackToNativePage()">appNativeGoBackToNativePage</a></li>
<li><a href="tel:+390212345678">tel:</a></li>
</ul></body></html>"""


class Handler(BaseHTTPRequestHandler):
    images = {}

    def do_GET(self):
        url = urlparse(self.path)
        if url.path.startswith("/img/"):
            name = os.path.basename(url.path)
            body = self.images.setdefault(name, placeholder(name))
            return self.send(200, body, "image/png")
        if url.path == "/h5/bridge":  # a page whose links call the app's bridge (window.JHAPP), to try it from a page
            return self.send(200, BRIDGE_PAGE.encode(), "text/html; charset=utf-8")
        if url.path.startswith("/h5/"):  # web pages are outside this stand-in: a plain page names the one asked for
            cookies = dict(c.strip().split("=", 1) for c in self.headers.get("Cookie", "").split(";") if "=" in c)
            with STATE.lock:
                user = STATE.user_by_token(cookies.get("TOKEN", ""))
            who = user["nickname"] if user else "-"
            page = "<html><head><meta charset='utf-8'><title>%s</title></head><body><h1>%s</h1><p>%s</p><p>user: %s</p></body></html>"
            return self.send(200, (page % tuple(html.escape(v) for v in (url.path, url.path, url.query, who))).encode(), "text/html; charset=utf-8")
        self.answer({k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        ctype = self.headers.get("Content-Type", "")
        fields = {k: v[-1] for k, v in parse_qs(urlparse(self.path).query, keep_blank_values=True).items()}
        if ctype.startswith("multipart/"):
            message = BytesParser(policy=email_policy).parsebytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
            for part in message.iter_parts():
                name = part.get_param("name", header="content-disposition")
                if name:
                    fields[name] = (part.get_payload(decode=True) or b"").decode("utf-8", "replace")
        else:
            fields.update({k: v[-1] for k, v in parse_qs(body.decode("utf-8", "replace"), keep_blank_values=True).items()})
        self.answer(fields)

    def answer(self, fields):
        cookies = dict(c.strip().split("=", 1) for c in self.headers.get("Cookie", "").split(";") if "=" in c)
        req = Req(fields, cookies.get("SID", ""), self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)
        with STATE.lock:
            try:
                fn, need_login = ROUTES.get(req.api) or (None, False)
                if fn is None:
                    raise Fail(404, "no_api")
                user = STATE.user_by_token(req.token)
                if need_login and user is None:
                    raise Fail(101, "login")
                result = fn(req, user)
                if isinstance(result, Raw):
                    return self.send(200, result.body, result.ctype, result.cookie)
                data, key = result if isinstance(result, tuple) else (result, "ok")
                reply = {"error": "0", "message": MESSAGES[key][req.lang], "data": data}
            except Fail as failure:
                reply = {"error": str(failure.code), "message": MESSAGES[failure.key][req.lang], "data": {}}
        self.log_message("%s -> %s", req.api or "-", reply["error"])
        body = json.dumps(with_image_base(reply, "http://" + req.host), ensure_ascii=False).encode("utf-8")
        self.send(200, body, "application/json; charset=utf-8")

    def send(self, status, body, ctype, cookie=None):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        if cookie:
            self.send_header("Set-Cookie", cookie)
        self.end_headers()
        self.wfile.write(body)

    def log_request(self, code="-", size="-"):
        pass  # answer() logs each API call with its error code

    def log_message(self, fmt, *args):
        print("[%s] %s" % (time.strftime("%H:%M:%S"), fmt % args), flush=True)


def main():
    global STATE
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description="Backend stand-in for the takeaway/mall app")
    parser.add_argument("--port", type=int, default=18080)
    parser.add_argument("--seed", default=os.path.join(here, "seed.json"))
    args = parser.parse_args()
    STATE = State(args.seed)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)

    def stop(signum, frame):
        raise SystemExit(0)
    signal.signal(signal.SIGTERM, stop)
    print("listening on http://127.0.0.1:%d/" % server.server_port, flush=True)
    try:
        server.serve_forever()
    except (SystemExit, KeyboardInterrupt):
        pass
    finally:
        server.server_close()
        print("stopped", flush=True)


if __name__ == "__main__":
    main()
